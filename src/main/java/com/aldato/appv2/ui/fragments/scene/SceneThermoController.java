/*
 * Runs the thermostat controller against the device selected in the scene editor, overriding
 * ThermosFragment so that each read and write goes to that AvailableDevices entry as strings keyed
 * by attribute UUIDs. Each Operation maps an attribute id to an index in its attribute array: 159
 * holds the disable flag, 3 the target value and 4 the actual value, while 187 and 188 are mode
 * attributes on the MASTER operation. setController runs the base set-up and then setDefault.
 * setDefault writes the current spinner selections into the scene entry, so the entry matches what
 * is shown even if the user changes nothing.
 */
package com.aldato.appv2.ui.fragments.scene;

import android.util.Log;

import com.aldato.appv2.ui.fragments.controllers.ThermosFragment;
import com.aldato.controller.ThermosController;
import com.aldato.model.thermostat.AttributeThermos;
import com.aldato.model.thermostat.EnumOperation;
import com.aldato.model.thermostat.Operation;

import java.util.List;
import java.util.UUID;

public class SceneThermoController extends ThermosFragment {
    private static final String TAG = SceneThermoController.class.getSimpleName();
    private boolean firstTime = true;


    @Override
    protected void sendMode(ThermosController.ThermostatMode thermostatMode, Operation heating, Operation cooling) {
        try {
            int position = SceneAddEditFragment.getSelectedPosition();
            List<AvailableDevices> list = SceneAddEditFragment.getAvailableDevices();
            // Each mode is stored as the pair of disable flags (attribute 159). OFF disables both,
            // HEATING enables only heating, COOLING enables only cooling, and AUTO enables both. A
            // null operation is simply not written.
            switch (thermostatMode){
                case OFF:
                    if (heating!=null){
                        // getAttriibuteIntMap gives the array index for attribute id 159, and that
                        // attribute's UUID is the key used in the scene entry.
                        list.get(position).putValue(heating.getAttributes()[heating.getAttriibuteIntMap().get(159)].getUuid(), "true");
                    }
                    if (cooling!=null){
                        list.get(position).putValue(cooling.getAttributes()[cooling.getAttriibuteIntMap().get(159)].getUuid(), "true");
                    }
                    break;
                case HEATING: {
                    if (heating!=null){
                        list.get(position).putValue(heating.getAttributes()[heating.getAttriibuteIntMap().get(159)].getUuid(), "false");
                    }
                    if (cooling!=null){
                        list.get(position).putValue(cooling.getAttributes()[cooling.getAttriibuteIntMap().get(159)].getUuid(), "true");
                    }
                }
                break;
                case AUTO: {
                    if (heating!=null){
                        list.get(position).putValue(heating.getAttributes()[heating.getAttriibuteIntMap().get(159)].getUuid(), "false");
                    }
                    if (cooling!=null){
                        list.get(position).putValue(cooling.getAttributes()[cooling.getAttriibuteIntMap().get(159)].getUuid(), "false");
                    }
                }
                break;
                case COOLING: {
                    if (heating!=null){
                        list.get(position).putValue(heating.getAttributes()[heating.getAttriibuteIntMap().get(159)].getUuid(), "true");
                    }
                    if (cooling!=null){
                        list.get(position).putValue(cooling.getAttributes()[cooling.getAttriibuteIntMap().get(159)].getUuid(), "false");
                    }
                }
                break;
            }
            // previousUpdate is stamped only after all puts succeed; it is read outside this
            // class.
            previousUpdate = System.currentTimeMillis();
        } catch (Exception e) {
            Log.d(TAG,"",e);
            // A failed mode write is reported to the user as well as logged, unlike the other
            // writes here, which are only logged.
            toast(languageManager.translate("error_scene_thermostat"));
        }
    }

    @Override
    protected double getActualValue(Operation operation) {
        int position = SceneAddEditFragment.getSelectedPosition();
        // Double.valueOf throws on a missing (null) or non-numeric stored value, and the exception
        // reaches the caller.
        return Double.valueOf(SceneAddEditFragment.getAvailableDevices().get(position).getValue(operation.getAttributes()[operation.getAttriibuteIntMap().get(4)].getUuid()));
    }

    @Override
    protected double getTargetValue(Operation operation) {
        int position = SceneAddEditFragment.getSelectedPosition();
        return Double.valueOf(SceneAddEditFragment.getAvailableDevices().get(position).getValue(operation.getAttributes()[operation.getAttriibuteIntMap().get(3)].getUuid()));
    }

    @Override
    protected boolean isDisable(Operation operation) {
        int position = SceneAddEditFragment.getSelectedPosition();
        // Putting the literal first makes a missing stored flag read as enabled instead of
        // throwing.
        return "true".equalsIgnoreCase(SceneAddEditFragment.getAvailableDevices().get(position).getValue(operation.getAttributes()[operation.getAttriibuteIntMap().get(159)].getUuid()));
    }

    @Override
    protected String getMode(Operation operation, int attr) {
        int position = SceneAddEditFragment.getSelectedPosition();
        // Returns the raw stored string, which may be null if the scene entry has no value for
        // that attribute.
        return SceneAddEditFragment.getAvailableDevices().get(position).getValue(operation.getAttributes()[operation.getAttriibuteIntMap().get(attr)].getUuid());
    }

    @Override
    protected void sendHeatCool(Operation heating, Operation cooling) {
        try {
            int position = SceneAddEditFragment.getSelectedPosition();
            List<AvailableDevices> list = SceneAddEditFragment.getAvailableDevices();
            if (heating!=null){
                // Only the target attribute (3) is written, using the base class's currentHeat or
                // currentCool. Each operation is written only if it is present.
                list.get(position).putValue(heating.getAttributes()[heating.getAttriibuteIntMap().get(3)].getUuid(), String.valueOf(currentHeat));
            }
            if (cooling!=null){
                list.get(position).putValue(cooling.getAttributes()[cooling.getAttriibuteIntMap().get(3)].getUuid(), String.valueOf(currentCool));
            }
            previousUpdate = System.currentTimeMillis();
        } catch (Exception e) {
            Log.d(TAG,"",e);
        }
    }

    @Override
    protected void sendMode(int type, String value){
        try {
            int position = SceneAddEditFragment.getSelectedPosition();
            Operation operation = getOperation(thermostat, EnumOperation.MASTER);
            AttributeThermos attr = operation.getAttributes()[operation.getAttriibuteIntMap().get(type)];
            // The value is written only if the attribute at the mapped index really carries the
            // requested id; otherwise nothing is stored and no error is raised.
            if (attr.getAttributeId()==type){
                UUID uuid = operation.getAttributes()[operation.getAttriibuteIntMap().get(type)].getUuid();
                SceneAddEditFragment.getAvailableDevices().get(position).putValue(uuid, value);
            }
        } catch (Exception e) {
            Log.d(TAG,"",e);
        }
    }

    private void setDefault(){
        if (!thermostatOperationList.isEmpty()){
            try {
                int selected = spinnerOperation.getSelectedItemPosition();
                boolean error = false;
                Operation cooling = null;
                Operation heating = null;
                // A missing cooling operation is remembered in error. Only when heating is missing
                // as well does setDefault stop; if just one is missing, it goes on and passes null
                // for that one, which sendMode skips.
                try {
                    cooling = getOperation(thermostat, EnumOperation.COOLING);
                } catch (OperationsException e) {
                    error = true;
                }
                try {
                    heating = getOperation(thermostat, EnumOperation.HEATING);
                } catch (OperationsException e) {
                    // neither heating nor cooling operation is available
                    if (error){
                        return;
                    }
                }
                // The operation spinner's index selects the thermostat mode, and that mode is
                // stored as disable flags via sendMode.
                sendMode(thermostatOperationList.get(selected),heating,cooling);
            } catch (Exception e) {
            }
        }
        if (!modeList.isEmpty()){
            try {
                int selected = spinnerMode.getSelectedItemPosition();
                // Hold and program modes store only their enum name in attribute 187.
                switch (modeList.get(selected)){
                    case HOLD_PERIOD:
                    case HOLD_PERMANENT:
                    case PROGRAM:
                        sendMode(187,modeList.get(selected).name());
                        break;
                    // HOLD_UNTIL first keeps any existing value of attribute 188, falling back to
                    // "0" when it is absent or the lookup fails, and then stores the mode name in
                    // 187.
                    case HOLD_UNTIL:{
                        try {
                            Operation operation = getOperation(thermostat, EnumOperation.MASTER);
                            String value = getMode(operation,188);
                            sendMode(188,value != null ? value : "0");
                        }catch (Exception exc){
                            sendMode(188,"0");
                            Log.d(TAG,"",exc);
                        }
                        sendMode(187,modeList.get(selected).name());
                    }break;
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!SceneAddEditFragment.isControllerMode()){
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onEventMainThread(Integer onUpdate) {
        // Event 201 closes this screen; every other event goes to the base thermostat handling.
        if ( onUpdate ==201){
            getFragmentManager().popBackStack();
        }else{
            super.onEventMainThread(onUpdate);
        }
    }

    @Override
    protected void setController() {
        // setDefault reads the spinners and lists after the base set-up has run.
        super.setController();
        setDefault();
    }

}
