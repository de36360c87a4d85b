/*
 * Edits one boolean attribute of the device currently selected in the scene editor, storing the
 * choice as a string instead of acting on the device. The attribute is found by passing 11 to
 * genUUID, which maps it through indexGen to an entry in getAttributeList. setStateController
 * reads the stored value back to set the control and its label. The listener writes user toggles
 * into that same entry. On resume, or when update event 201 arrives, the fragment pops itself off
 * the back stack once the scene editor is no longer in controller mode.
 */
package com.aldato.appv2.ui.fragments.scene;

import android.util.Log;

import com.aldato.appv2.ui.fragments.bm.ItemsFragment;
import com.aldato.appv2.ui.fragments.controllers.StatesFragment;
import com.aldato.controller.StateController;

import java.util.UUID;

public class SceneStateCFragment extends StatesFragment {
    public static final String TAG = SceneStateCFragment.class.getSimpleName();

    @Override
    protected void setOnStateChangeListner() {
        stateController.setOnStateChangeListner(new StateController.StatesListner() {
            @Override
            public void onStateChange(boolean state, String value, boolean fromUser) {
                // The label is refreshed for every change, but only changes made by the user are
                // written into the scene, so programmatic setState calls leave the stored value as
                // it is.
                setValues(state, value);
                if (fromUser){
                    try {
                        // The target entry is chosen by the scene editor's static selected
                        // position. If that lookup fails, for example on an out-of-range index,
                        // the change is only logged and not stored.
                        AvailableDevices availableDevices = SceneAddEditFragment.getAvailableDevices().get(SceneAddEditFragment.getSelectedPosition());
                        availableDevices.putValue(genUUID(11), String.valueOf(state));
                    } catch (Exception e) {
                        Log.d(TAG,"",e);
                    }
                }
            }

            @Override
            public void onTouch() {
                // canUpdate is cleared while the control is held and restored on release; it is
                // read outside this class.
                canUpdate= false;
            }

            @Override
            public void onRelease() {
                canUpdate = true;
            }
        });
    }

    @Override
    protected void setStateController() {

        try {
            stateController.setEnumValues(attributeRepository.get(genUUID(11)).getConfig().getEnumValues());
            String value = SceneAddEditFragment.getAvailableDevices().get(SceneAddEditFragment.getSelectedPosition()).getValue(genUUID(11));
            // A missing value counts as off. Boolean.valueOf yields true only for "true" in any
            // case, so any other text also gives false.
            boolean state = value==null ? false : Boolean.valueOf(value);
            stateController.setState(state);
            setValues(state,ItemsFragment.attrDisplayResolver(SceneAddEditFragment.getAvailableDevices().get(SceneAddEditFragment.getSelectedPosition()).getValues().get(genUUID(11)),attributeRepository.get(genUUID(11)), languageManager).toUpperCase());
        } catch (Exception e) {
            // If any step fails, such as no selected device or a missing attribute config, the
            // control shows the label that the "false" value resolves to.
            setValues(false,ItemsFragment.attrDisplayResolver("false",attributeRepository.get(genUUID(11)), languageManager).toUpperCase());
            Log.d(TAG,"",e);
        }


    }

    @Override
    public void onEventMainThread(Integer onUpdate) {
        if ( onUpdate ==201){
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public UUID genUUID(int attrID) {
        // indexGen turns the attribute id into an index in getAttributeList; that entry's UUID is
        // the key used in the scene's value map.
        int index = indexGen(attrID);
        return getAttributeList().get(index).getUuid();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!SceneAddEditFragment.isControllerMode()){
            getFragmentManager().popBackStack();
        }
    }
}
