/*
 * Shows one thermostat's heating and cooling setpoints and current temperature on a dial
 * controller, and writes the user's changes back through the attribute value repository. fetch
 * loads the Thermostat on the executor, then posts setConfig and setController to the main thread;
 * these read the heating, cooling and master operations and push margins, mode, disabled flags,
 * setpoints and current temperature into the controller and the two spinners. User input arrives
 * through the controller's listener callbacks and the two spinners, and every write is queued on
 * the executor. Each user action clears canUpdate or stamps previousUpdate, so the periodic
 * VALUES_UPDATED refresh in onEventMainThread does not overwrite a fresh choice. The lists,
 * adapter and handler built in onPostViewCreate must exist before the work that fetch posts runs.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.InjectView;

import com.aldato.appv2.MyBaseAdapter;
import com.aldato.appv2.R;
import com.aldato.appv2.activities.BrowserManagerActivity;
import com.aldato.controller.ThermosController;
import com.aldato.controller.ThermosController.OnThermosControllerChangeListener;
import com.aldato.controller.ThermosController.ThermostatMode;
import com.aldato.model.thermostat.AttributeThermos;
import com.aldato.model.thermostat.EnumOperation;
import com.aldato.model.thermostat.Operation;
import com.aldato.model.thermostat.Thermostat;
import com.aldato.model.thermostat.ThermostatRepository;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

/**
 * Registered on thermosController in onPostViewCreate, so drags and mode changes on the dial
 * arrive at onProgressChanged, onStartTrackingTouch, onStopTrackingTouch and onModeChange.
 */
public class ThermosFragment extends BaseControllerFragment implements OnThermosControllerChangeListener {

    /**
     * Degree sign shown after the whole and decimal parts of a temperature.
     */
    private static final String degree = "\u00B0";
    private static final String TAG = ThermosFragment.class.getSimpleName();

    /**
     * Lower bound for the hysteresis margins that setConfig passes to the controller, and the
     * value both margins take when reading them fails.
     */
    private static final double DEFAULT_MARGIN = 0.5D;


    /**
     * Checked exception thrown by getOperation; every caller catches it and treats that operation
     * as absent, passing null on.
     */
    public static class OperationsException extends Exception {

        private static final long serialVersionUID = 2508493651052242738L;

        public OperationsException(String name) {
            super(name);
        }

    }

    /**
     * Fails with a NullPointerException carrying a message when enm has no entry, instead of
     * failing while unboxing null. A null map also fails here, inside map.get. getOperation turns
     * either case into an OperationsException.
     */
    private static <E extends Enum> int indexGenerator(HashMap<E, Integer> map, E enm) {
        if (map.get(enm) == null) {
            throw new NullPointerException("No index found");
        }

        return map.get(enm);
    }

    /**
     * Returns the entry of the thermostat's operations array at the index that its operation map
     * holds for enumOperation. A null thermostat, a null or empty operations array, a null map and
     * a missing key each end in an OperationsException.
     */
    protected static Operation getOperation(Thermostat thermostat, EnumOperation enumOperation) throws OperationsException {
        if (thermostat != null) {
            if (thermostat.getOperations() != null && thermostat.getOperations().length != 0) {
                int index;
                try {

                    index = indexGenerator(thermostat.getOperationIntMap(), enumOperation);
                } catch (NullPointerException e) {
                    throw new OperationsException("no index for this operation");
                }
                return thermostat.getOperations()[index];
            } else {
                throw new OperationsException("Null Operation or empty operation found");
            }
        } else {
            throw new OperationsException("You passed a null Operation object");
        }
    }


    /**
     * Each value is written by its name() to the master operation's attribute 187, and
     * setSpinnerModeView matches the stored string back against these names.
     */
    protected enum Mode {
        PROGRAM,
        HOLD_PERIOD, HOLD_PERMANENT, HOLD_UNTIL
    }


    /**
     * Set by the generated members injector before the fragment is used; only fetch reads it.
     */
    @Inject
    ThermostatRepository thermostatRepository;

    @InjectView(R.id.textView4)
    TextView textView4;
    @InjectView(R.id.textViewCoolingText)
    TextView textViewCoolingText;
    @InjectView(R.id.textView2)
    TextView textView2;
    @InjectView(R.id.textView5)
    TextView textView5;
    @InjectView(R.id.textViewHeating)
    TextView heatingText;
    @InjectView(R.id.textViewCooling)
    TextView coolingText;
    @InjectView(R.id.thermos)
    ThermosController thermosController;

    @InjectView(R.id.textViewHeatingDec)
    TextView heatingTextDec;
    @InjectView(R.id.textViewCoolingDec)
    TextView coolingTextDec;

    @InjectView(R.id.textViewHeatingUnit)
    TextView textViewHeatingUnit;

    @InjectView(R.id.textViewCoolingUnit)
    TextView textViewCoolingUnit;

    @InjectView(R.id.textViewCurrentUnit)
    TextView textViewCurrentUnit;

    @InjectView(R.id.textViewCurrent)
    TextView currentTempText;
    @InjectView(R.id.textViewCurrentDec)
    TextView currentTempDecText;
    @InjectView(R.id.textViewCurrentText)
    TextView textViewCurrentText;

    @InjectView(R.id.scrollView)
    CustomScrollView scrollView;

    /**
     * Created lazily in setSpinnerModeView the first time the mode spinner has no adapter, so it
     * stays null until that method gets past its first lookup.
     */
    ModeAdapter modeAdapter;
    /**
     * Created in onPostViewCreate and backed directly by thermostatOperationList.
     */
    OperationAdapter operarionAdapter;
    @InjectView(R.id.spinnerThermo)
    protected Spinner spinnerOperation;
    @InjectView(R.id.spinnerThermo2)
    protected Spinner spinnerMode;

    /**
     * Created without a looper argument in onPostViewCreate, so it posts to the thread that ran
     * that method; fetch uses it to bring UI work back from the executor.
     */
    Handler handler;

    /**
     * Options of the operation spinner, rebuilt by setSpinnerOperationView with OFF always first.
     * Positions in this list are what the spinner's selection listener and onModeChange use.
     */
    protected List<ThermostatMode> thermostatOperationList;
    /**
     * Filled once, in the order HOLD_PERIOD, PROGRAM, HOLD_PERMANENT, HOLD_UNTIL. Position 0 is
     * HOLD_PERIOD, the fallback that getSelectedItemPosition returns for an unknown mode string.
     */
    protected List<Mode> modeList;

    /**
     * Assigned by fetch on the executor thread and read both on the main thread and in other
     * executor tasks. While it is null, every getOperation call throws.
     */
    protected Thermostat thermostat;

    /**
     * Holds the master mode string that setSpinnerModeView last applied.
     */
    private String currentMode;

    /**
     * Setpoints rounded to one decimal by setValues. sendHeatCool's task reads them when it runs
     * and sends them as text, so 21.5 becomes "21.5".
     */
    protected double currentCool, currentHeat;

    @Override
    protected int getResourceView() {
        return R.layout.fragment_thermos;
    }


    /**
     * Both start labels use the same "start_at" key.
     */
    private void setTranslation() {
        textView4.setText(languageManager.translate("heating"));
        textViewCoolingText.setText(languageManager.translate("cooling"));
        textView2.setText(languageManager.translate("start_at"));
        textView5.setText(languageManager.translate("start_at"));
        textViewCurrentText.setText(languageManager.translate("current"));
    }

    @Override
    protected void onPostViewCreate() {
        setTranslation();

        Typeface typeface = Typeface.createFromAsset(getSherlockActivity().getAssets(),
                "helvetica_neue_light.otf");

        textViewCurrentUnit.setTypeface(typeface);
        textViewCoolingUnit.setTypeface(typeface);
        textViewHeatingUnit.setTypeface(typeface);

        currentTempText.setTypeface(typeface);
        currentTempDecText.setTypeface(typeface);
        heatingText.setTypeface(typeface);
        heatingTextDec.setTypeface(typeface);
        coolingText.setTypeface(typeface);
        coolingTextDec.setTypeface(typeface);

        thermosController.setOnThermosChangeListener(this);

        // The lists must exist before the adapter below is attached, because
        // OperationAdapter.getCount reads thermostatOperationList.
        thermostatOperationList = new ArrayList<ThermostatMode>();
        modeList = new ArrayList<Mode>();

        modeList.add(Mode.HOLD_PERIOD);
        modeList.add(Mode.PROGRAM);
        modeList.add(Mode.HOLD_PERMANENT);
        modeList.add(Mode.HOLD_UNTIL);

        // Only the operation spinner gets its adapter here; the mode spinner gets one in
        // setSpinnerModeView once the master operation can be read.
        operarionAdapter = new OperationAdapter();
        spinnerOperation.setAdapter(operarionAdapter);

        // The touch and key listeners only stamp previousUpdate and return false, so the spinner
        // still handles the event itself.
        spinnerMode.setOnTouchListener(spinnerModeOnTouch);
        spinnerMode.setOnKeyListener(spinnerModeKey);

        spinnerOperation.setOnTouchListener(spinnerOperationOnTouch);
        spinnerOperation.setOnKeyListener(spinnerOperationKey);

        spinnerMode.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                                       long id) {

                Log.e(TAG, "spinnerMode called ");

                // Refreshes are blocked while the write is queued. sendMode only queues work, so
                // canUpdate is true again before the write runs, and the previousUpdate stamp
                // below then holds back refreshes for 2500 ms.
                canUpdate = false;

                // Positions index modeList, the same list ModeAdapter shows. Three modes send
                // their name to master attribute 187 straight away; HOLD_UNTIL goes through
                // sendTime, which also opens a time picker.
                switch (modeList.get(position)) {
                    case PROGRAM:
                        sendMode(187, Mode.PROGRAM.name());
                        break;

                    case HOLD_PERIOD:
                        sendMode(187, Mode.HOLD_PERIOD.name());
                        break;

                    case HOLD_PERMANENT:
                        sendMode(187, Mode.HOLD_PERMANENT.name());
                        break;

                    case HOLD_UNTIL:
                        sendTime();
                        break;
                    default:
                        break;
                }

                canUpdate = true;
                previousUpdate = System.currentTimeMillis();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        spinnerOperation.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                canUpdate = false;

                // Positions index thermostatOperationList. The first two arguments are the heating
                // and cooling disabled flags, as setOperation passes them: OFF disables both, AUTO
                // neither, COOLING disables heating and HEATING disables cooling. The third
                // argument is true here and false in setOperation.
                switch (thermostatOperationList.get(position)) {


                    case OFF:
                        thermosController.setThermostatMode(true, true, true);
                        break;

                    case AUTO:
                        thermosController.setThermostatMode(false, false, true);
                        break;

                    case COOLING:
                        thermosController.setThermostatMode(true, false, true);
                        break;

                    case HEATING:
                        thermosController.setThermostatMode(false, true, true);
                        break;
                    default:
                        break;
                }


                canUpdate = true;
                previousUpdate = System.currentTimeMillis();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });


        // Bound to the main thread's looper here; fetch relies on it to run setConfig and
        // setController on that thread.
        handler = new Handler();
        // The three heating views share one fixed color and the three cooling views another.
        heatingText.setTextColor(Color.parseColor("#f19e20"));
        heatingTextDec.setTextColor(Color.parseColor("#f19e20"));
        textViewHeatingUnit.setTextColor(Color.parseColor("#f19e20"));
        coolingText.setTextColor(Color.parseColor("#50c2cd"));
        coolingTextDec.setTextColor(Color.parseColor("#50c2cd"));
        textViewCoolingUnit.setTextColor(Color.parseColor("#50c2cd"));
        // Set only once, because disableText never blanks the current-temperature unit; the
        // heating and cooling units are reset in every setValues call.
        textViewCurrentUnit.setText(degree);
    }


    /**
     * Only ACTION_UP stamps previousUpdate; returning false leaves the touch to the spinner.
     */
    private final OnTouchListener spinnerModeOnTouch = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_UP) {
                previousUpdate = System.currentTimeMillis();
            }
            return false;
        }
    };


    /**
     * The key's action is not checked, so both the down and the up event of DPAD_CENTER stamp
     * previousUpdate.
     */
    private final OnKeyListener spinnerModeKey = new OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
                previousUpdate = System.currentTimeMillis();
            }
            return false;
        }
    };


    /**
     * Same stamping as the mode spinner's touch listener, for the operation spinner.
     */
    private final OnTouchListener spinnerOperationOnTouch = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_UP) {
                previousUpdate = System.currentTimeMillis();
            }
            return false;
        }
    };


    /**
     * Same stamping as the mode spinner's key listener, for the operation spinner.
     */
    private final OnKeyListener spinnerOperationKey = new OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
                previousUpdate = System.currentTimeMillis();
            }
            return false;
        }
    };


    @Override
    protected boolean registerTimeout() {
        return true;
    }

    /**
     * Shows whatever values the controller already holds before the thermostat has loaded, then
     * starts fetch, whose posted work needs the handler and lists from onPostViewCreate.
     */
    @Override
    public void onActivityCreated(Bundle saveInstaceState) {
        super.onActivityCreated(saveInstaceState);

        setValues(thermosController.getProgressHeating(),
                thermosController.getProgressCooling(),
                thermosController.getCurrentTemp());
        fetch();
    }

    /**
     * Rounds all three values to one decimal, stores the setpoints in currentHeat and currentCool,
     * and splits each value into a whole part followed by "." and a single decimal digit. For
     * example 21.46 rounds to 21.5, which shows as "21." and "5".
     */
    public void setValues(double progressHeatValue, double progressCoolingValue,
                          double currentTemp) {
        // Math.round(x * 10) / 10.0 rounds to the nearest tenth: 21.46 gives 214.6, then 215, then
        // 21.5.
        progressCoolingValue = Math.round(progressCoolingValue * 10) / 10.0;
        progressHeatValue = Math.round(progressHeatValue * 10) / 10.0;
        currentTemp = Math.round(currentTemp * 10) / 10.0;

        currentCool = progressCoolingValue;
        currentHeat = progressHeatValue;

        Log.d(TAG, "Heat: " + progressHeatValue + " Cool: " + progressCoolingValue);

        // The int cast drops the fraction, so 21.5 shows as "21.".
        heatingText.setText((int) progressHeatValue + ".");
        coolingText.setText((int) progressCoolingValue + ".");
        currentTempText.setText((int) currentTemp + ".");

        // keep only the first decimal digit
        progressHeatValue -= (int) progressHeatValue;
        progressHeatValue *= 10;
        progressCoolingValue -= (int) progressCoolingValue;
        progressCoolingValue *= 10;
        currentTemp -= (int) currentTemp;
        currentTemp *= 10;

        // Math.round absorbs floating error: 21.3 minus 21 is slightly above 0.3, times 10 is
        // slightly above 3, and it rounds to "3".
        currentTempDecText.setText(String.valueOf(Math.round(currentTemp)));
        heatingTextDec.setText(String.valueOf(Math.round(progressHeatValue)));
        coolingTextDec.setText(String.valueOf(Math.round(progressCoolingValue)));

        // Units are written again on every call because disableText may have blanked them on an
        // earlier call.
        textViewHeatingUnit.setText(degree);
        textViewCoolingUnit.setText(degree);

        // Runs last so its blanking replaces the text written just above.
        disableText();

    }

    /**
     * For the controller's current mode, replaces the setpoint of each side that is off with "-"
     * and clears that side's decimal and unit. AUTO leaves both sides; OFF blanks both; COOLING
     * blanks heating and also makes the cooling views visible; HEATING blanks only cooling.
     */
    public void disableText() {
        switch (thermosController.getThermostatMode()) {
            case AUTO:
                break;
            case OFF:
                heatingText.setText("-");
                coolingText.setText("-");
                textViewCoolingUnit.setText("");
                textViewHeatingUnit.setText("");
                coolingTextDec.setText("");
                heatingTextDec.setText("");
                break;
            case COOLING:
                coolingText.setVisibility(View.VISIBLE);
                coolingTextDec.setVisibility(View.VISIBLE);
                heatingText.setText("-");
                textViewHeatingUnit.setText("");
                heatingTextDec.setText("");
                break;
            case HEATING:
                coolingText.setText("-");
                coolingTextDec.setText("");
                textViewCoolingUnit.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Only refreshes the display while the dial moves; values are sent in onStopTrackingTouch. The
     * fromUser flag and the mode are ignored.
     */
    @Override
    public void onProgressChanged(ThermosController thermosController, double progressHeating,
                                  double progressCooling, double currentTemp, boolean fromUser,
                                  ThermostatMode thermostatModeIn) {
        setValues(progressHeating, progressCooling, currentTemp);

    }

    /**
     * Blocks refreshes and turns off both the scroll view and, through the posted event, the view
     * pager, so a drag on the dial is not taken over as a scroll or a page swipe.
     */
    @Override
    public void onStartTrackingTouch(ThermosController thermosController) {
        canUpdate = false;
        scrollView.setEnableSroll(false);
        eventBus.post(new ViewPagerEvent(false));
    }

    /**
     * Undoes onStartTrackingTouch, then recomputes the display from the controller so that
     * currentHeat and currentCool hold the final position before sendHeatCool's task reads them.
     */
    @Override
    public void onStopTrackingTouch(ThermosController thermosController) {
        eventBus.post(new ViewPagerEvent(true));
        scrollView.setEnableSroll(true);
        canUpdate = true;

        setValues(thermosController.getProgressHeating(),
                thermosController.getProgressCooling(),
                thermosController.getCurrentTemp());

        previousUpdate = System.currentTimeMillis();

        // The method returns only when both lookups fail; if one operation is missing, null is
        // passed on for it and only the other side is sent.
        boolean opError = false;
        Operation coolingOperation = null;

        try {
            coolingOperation = getOperation(thermostat, EnumOperation.COOLING);
        } catch (OperationsException ex) {
            ex.printStackTrace();
            opError = true;
        }

        Operation heatingOperation = null;
        try {
            heatingOperation = getOperation(thermostat, EnumOperation.HEATING);
        } catch (OperationsException e) {
            e.printStackTrace();

            if (opError) {
                return;
            }
        }

        sendHeatCool(heatingOperation, coolingOperation);
    }


    /**
     * Sends the heating setpoint when the mode is AUTO or HEATING and the cooling setpoint when it
     * is AUTO or COOLING, each to the attribute that the operation maps under key 3, the same one
     * getTargetValue reads. The mode and the setpoints are read when the task runs, not when it is
     * queued. An exception, such as a missing key 3, is logged and skips the remaining writes.
     */
    protected void sendHeatCool(final Operation heatingOperation,
                                final Operation coolingOperation) {
        executor.execute(new Runnable() {

            @Override
            public void run() {

                try {
                    if (heatingOperation != null) {

                        boolean autoMode = thermosController.getThermostatMode() == ThermostatMode.AUTO;
                        boolean editHeat = thermosController.getThermostatMode() == ThermostatMode.HEATING;

                        if (autoMode | editHeat) {
                            attributeValueRepository.putAttributesValue(
                                    heatingOperation.getAttributes()[heatingOperation
                                            .getAttriibuteIntMap().get(3)].getUuid(),
                                    String.valueOf(currentHeat));
                        }

                    }

                    if (coolingOperation != null) {

                        boolean autoMode = thermosController.getThermostatMode() == ThermostatMode.AUTO;
                        boolean editCooling = thermosController.getThermostatMode() == ThermostatMode.COOLING;
                        if (autoMode | editCooling) {
                            attributeValueRepository
                                    .putAttributesValue(
                                            coolingOperation.getAttributes()[coolingOperation
                                                    .getAttriibuteIntMap().get(3)].getUuid(),
                                            String.valueOf(currentCool));
                        }


                    }


                    // Stamped after the writes, so the 2500 ms refresh wait counts from when they
                    // finish; after an exception it is not stamped.
                    previousUpdate = System.currentTimeMillis();
                } catch (Exception ex) {
                    Log.d(TAG, "", ex);
                }
            }
        });
    }

    /**
     * Moves the operation spinner to the new mode without firing its listener, so a mode change
     * coming from the dial is not sent a second time through the spinner. A write happens only
     * when fromUser is true.
     */
    @Override
    public void onModeChange(final ThermostatMode thermostatMode, boolean fromUser) {

        previousUpdate = System.currentTimeMillis();

        // indexOf returns -1 when the mode is not offered, for example AUTO when only one
        // operation has outputs; the spinner is then left as it is.
        int index = thermostatOperationList.indexOf(thermostatMode);
        if (index >= 0 && index < thermostatOperationList.size()) {

            try {
                setSelectionWithoutCallBack(spinnerOperation, index);
            } catch (Exception ex) {
                Log.d(TAG, "", ex);
            }
        }

        if (fromUser) {
            // As in onStopTrackingTouch, only a failure of both lookups stops the send.
            boolean opError = false;
            Operation coolingOperation = null;
            try {
                coolingOperation = getOperation(thermostat, EnumOperation.COOLING);
            } catch (OperationsException ex) {
                opError = true;
                Log.d(TAG, "", ex);
            }


            Operation heatingOperation = null;
            try {
                heatingOperation = getOperation(thermostat, EnumOperation.HEATING);
            } catch (OperationsException ex) {
                Log.d(TAG, "", ex);

                if (opError) {
                    return;
                }
            }

            sendMode(thermostatMode, heatingOperation, coolingOperation);

        }


    }


    /**
     * Writes "true" or "false" to the attribute each operation maps under key 159, the one
     * isDisable reads: AUTO writes false and false, COOLING true for heating and false for
     * cooling, HEATING false for heating and true for cooling, OFF true and true. Within each case
     * one try covers both writes, so a failed heating write skips the cooling write;
     * previousUpdate is stamped either way.
     */
    protected void sendMode(final ThermostatMode thermostatMode, final Operation heatingOperation,
                            final Operation coolingOperation) {
        executor.execute(new Runnable() {

            @Override
            public void run() {

                switch (thermostatMode) {
                    case AUTO:

                        try {
                            if (heatingOperation != null) {
                                attributeValueRepository.putAttributesValue(
                                        heatingOperation.getAttributes()[heatingOperation
                                                .getAttriibuteIntMap().get(159)].getUuid(),
                                        "false");

                            }

                            if (coolingOperation != null) {
                                attributeValueRepository.putAttributesValue(
                                        coolingOperation.getAttributes()[coolingOperation
                                                .getAttriibuteIntMap().get(159)].getUuid(),
                                        "false");


                            }
                        } catch (Exception ex) {
                            Log.d(TAG, "", ex);
                        }

                        break;

                    case COOLING:

                        try {
                            if (heatingOperation != null) {
                                attributeValueRepository.putAttributesValue(
                                        heatingOperation.getAttributes()[heatingOperation
                                                .getAttriibuteIntMap().get(159)].getUuid(),
                                        "true");

                            }

                            if (coolingOperation != null) {
                                attributeValueRepository.putAttributesValue(
                                        coolingOperation.getAttributes()[coolingOperation
                                                .getAttriibuteIntMap().get(159)].getUuid(),
                                        "false");


                            }

                        } catch (Exception ex) {
                            Log.d(TAG, "", ex);
                        }

                        break;
                    case HEATING:

                        try {
                            if (heatingOperation != null) {
                                attributeValueRepository.putAttributesValue(
                                        heatingOperation.getAttributes()[heatingOperation
                                                .getAttriibuteIntMap().get(159)].getUuid(),
                                        "false");

                            }

                            if (coolingOperation != null) {
                                attributeValueRepository.putAttributesValue(
                                        coolingOperation.getAttributes()[coolingOperation
                                                .getAttriibuteIntMap().get(159)].getUuid(),
                                        "true");


                            }
                        } catch (Exception ex) {
                            Log.d(TAG, "", ex);
                        }
                        break;

                    case OFF:

                        try {
                            if (heatingOperation != null) {
                                attributeValueRepository.putAttributesValue(
                                        heatingOperation.getAttributes()[heatingOperation
                                                .getAttriibuteIntMap().get(159)].getUuid(),
                                        "true");

                            }

                            if (coolingOperation != null) {
                                attributeValueRepository.putAttributesValue(
                                        coolingOperation.getAttributes()[coolingOperation
                                                .getAttriibuteIntMap().get(159)].getUuid(),
                                        "true");


                            }
                        } catch (Exception ex) {
                            Log.d(TAG, "", ex);
                        }
                        break;
                    default:
                        break;
                }


                previousUpdate = System.currentTimeMillis();
            }
        });
    }

    /**
     * Keeps onEventMainThread from starting a second fetch while one is running. It is set on the
     * executor thread and cleared on the main thread after setController, or straight away when
     * the background step throws.
     */
    private boolean isFetching = false;

    /**
     * On the executor, loads the item's thermostat into the repository when the repository is
     * empty or lacks it, then reads it into thermostat. The UI steps are posted to the handler
     * because they touch views.
     */
    public void fetch() {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    isFetching = true;


                    // fetchOne is called only when the thermostat is not already cached; otherwise
                    // the cached copy is used.
                    if (thermostatRepository.isEmpty() ||
                            thermostatRepository
                                    .get(getItem().getUuid()) == null) {

                        thermostatRepository.fetchOne(getItem().getUuid());
                    }

                    thermostat = thermostatRepository.get(getItem()
                            .getUuid());


                    // setConfig runs before setController so the controller has its margins before
                    // the setpoints are applied.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            setConfig();
                            setController();
                            isFetching = false;

                        }
                    });

                } catch (Exception ex) {

                    // A failure in the background step never reaches the posted UI work, so
                    // thermostat may keep its earlier value.
                    Log.d(TAG, "", ex);
                    isFetching = false;
                }


            }
        });
    }


    /**
     * Rebuilds the operation options: OFF always, COOLING when the cooling operation has outputs,
     * HEATING when the heating operation has them, and AUTO only when both do. Both present gives
     * [OFF, COOLING, HEATING, AUTO]; heating alone gives [OFF, HEATING]. notifyDataSetChanged
     * makes the spinner show the new list.
     */
    private void setSpinnerOperationView(Operation opCooling, Operation opHeating) {
        thermostatOperationList.clear();
        thermostatOperationList.add(ThermostatMode.OFF);
        boolean cooling = false;
        if (opCooling != null && opCooling.getOutputs() != null
                && opCooling.getOutputs().length > 0) {

            thermostatOperationList.add(ThermostatMode.COOLING);

            cooling = true;
        }

        if (opHeating != null && opHeating.getOutputs() != null
                && opHeating.getOutputs().length > 0) {

            thermostatOperationList.add(ThermostatMode.HEATING);

            if (cooling) {
                thermostatOperationList.add(ThermostatMode.AUTO);
            }

        }

        operarionAdapter.notifyDataSetChanged();

    }

    /**
     * Takes the hysteresis of the heating and cooling operation configs as the dial's margins,
     * raising each to at least 0.5: a hysteresis of 0.2 becomes 0.5 and 1.0 stays 1.0. Any
     * failure, such as a null thermostat or a missing operation, sets both margins to 0.5, so a
     * failed cooling lookup also discards a good heating margin.
     */
    private void setConfig() {
        try {

            double heatMargin = thermostat
                    .getOperations()[indexGenerator(
                    thermostat.getOperationIntMap(),
                    EnumOperation.HEATING)].getConfig()
                    .getHysteresis();

            double coolingMargin = thermostat
                    .getOperations()[indexGenerator(
                    thermostat.getOperationIntMap(),
                    EnumOperation.COOLING)].getConfig()
                    .getHysteresis();

            if (heatMargin < DEFAULT_MARGIN) {
                heatMargin = DEFAULT_MARGIN;
            }

            if (coolingMargin < DEFAULT_MARGIN) {
                coolingMargin = DEFAULT_MARGIN;
            }

            thermosController.setProgressMargin(heatMargin, coolingMargin);
        } catch (Exception ex) {
            thermosController.setProgressMargin(DEFAULT_MARGIN, DEFAULT_MARGIN);
            Log.d(TAG, "", ex);
        }
    }


    /**
     * Writes value to the master operation's attribute that the master map holds under attrID; it
     * is called with 187 for the mode and 188 for the hold-until time. The write happens only if
     * that attribute's own id equals attrID; failures are logged.
     */
    protected void sendMode(final int attrID, final String value) {

        executor.execute(new Runnable() {

            @Override
            public void run() {

                UUID attrUUID;
                try {
                    Operation masterOperation = getOperation(
                            thermostat, EnumOperation.MASTER);

                    AttributeThermos attr = masterOperation.getAttributes()[masterOperation.getAttriibuteIntMap().get(attrID)];

                    // Guards against the map sending attrID to an attribute whose id differs, in
                    // which case nothing is written.
                    if (attr.getAttributeId() == attrID) {
                        attrUUID = masterOperation.getAttributes()[masterOperation
                                .getAttriibuteIntMap().get(attrID)]
                                .getUuid();
                        attributeValueRepository
                                .putAttributesValue(attrUUID, value);
                    }
                } catch (Exception ex) {
                    Log.d(TAG, "", ex);
                }
            }
        });


    }


    /**
     * Passes false as the third flag, where the operation spinner's listener passes true.
     */
    private void setOperation(boolean heatingDisabled, boolean coolingDisabled) {
        thermosController.setThermostatMode(heatingDisabled, coolingDisabled, false);
    }

    private void setProgress(double heating, double cooling) {
        thermosController.setProgress(heating, cooling);

    }


    /**
     * Parses the value of the attribute the operation maps under key 4 as a double. A missing key,
     * a missing value or text that is not a number throws, and setController catches it.
     */
    protected double getActualValue(Operation operation) {
        return Double.valueOf(attributeValueRepository.get(
                operation.getAttributes()[operation.getAttriibuteIntMap().get(4)].getUuid())
                .getValue().toString());

    }

    /**
     * Reads the attribute under key 3, the one sendHeatCool writes, parsed as a double; it fails
     * the same ways getActualValue does.
     */
    protected double getTargetValue(Operation operation) {
        return Double.valueOf(attributeValueRepository.get(
                operation.getAttributes()[operation.getAttriibuteIntMap().get(3)].getUuid())
                .getValue().toString());

    }

    /**
     * Only a value equal to "true", ignoring case, counts as disabled; any other text returns
     * false.
     */
    protected boolean isDisable(Operation operation) {
        String value = attributeValueRepository.get(
                operation.getAttributes()[operation.getAttriibuteIntMap().get(159)].getUuid())
                .getValue().toString();

        return "true".equalsIgnoreCase(value);
    }

    /**
     * Returns the raw text of the master attribute with the given id; 187 holds a Mode name and
     * 188 the hold-until time.
     */
    protected String getMode(Operation masterOperation, int attributeId) {
        return attributeValueRepository.get(
                masterOperation.getAttributes()[masterOperation.getAttriibuteIntMap().get(attributeId)]
                        .getUuid()).getValue().toString();
    }

    /**
     * Runs on the main thread from fetch and onEventMainThread and applies, in order, the mode
     * spinner, the current temperature, the operation list, the disabled flags and then the
     * setpoints.
     */
    protected void setController() {
        setSpinnerModeView();

        // The mode spinner is already updated when the method returns early because both
        // operations are missing.
        boolean opError = false;
        Operation coolingOperation = null;

        try {
            coolingOperation = getOperation(thermostat, EnumOperation.COOLING);
        } catch (OperationsException e) {
            opError = true;
            Log.d(TAG, "", e);
        }

        Operation heatingOperation = null;
        try {
            heatingOperation = getOperation(thermostat, EnumOperation.HEATING);
        } catch (OperationsException e) {
            Log.d(TAG, "", e);
            if (opError) {
                return;
            }
        }


        // the current temperature comes from the heating operation, falling back to cooling
        boolean error = false;
        // A null heatingOperation throws inside getActualValue as well, so the cooling fallback in
        // the finally block also covers a thermostat with no heating operation.
        try {
            setCurrentTemp(getActualValue(heatingOperation));
        } catch (Exception ex) {
            error = true;
            Log.d(TAG, "", ex);
        } finally {
            if (error) {
                try {
                    setCurrentTemp(getActualValue(coolingOperation));
                } catch (Exception ex) {
                    Log.d(TAG, "", ex);
                }
            }
        }


        setSpinnerOperationView(coolingOperation, heatingOperation);
        // A missing or unreadable operation counts as disabled.
        boolean heatingDisabled = true;
        if (heatingOperation != null) {
            try {
                heatingDisabled = isDisable(heatingOperation);

            } catch (Exception ex) {
                Log.d(TAG, "", ex);
            }
        }
        boolean coolingDisabled = true;
        if (coolingOperation != null) {
            try {
                coolingDisabled = isDisable(coolingOperation);

            } catch (Exception ex) {
                Log.d(TAG, "", ex);
            }
        }
        setOperation(heatingDisabled, coolingDisabled);
        // A missing or unreadable setpoint falls back to 0 for heating and 100 for cooling.
        double heatValue = 0;
        if (heatingOperation != null) {
            try {
                heatValue = getTargetValue(heatingOperation);
            } catch (Exception ex) {
                Log.d(TAG, "", ex);
            }
        }

        double coolValue = 100;
        if (coolingOperation != null) {
            try {
                coolValue = getTargetValue(coolingOperation);
            } catch (Exception ex) {
                Log.d(TAG, "", ex);
            }
        }


        setProgress(heatValue, coolValue);
    }

    /**
     * Reads the master attribute 187, creates ModeAdapter when the spinner has none, and selects
     * the matching mode without firing the spinner's listener; an unknown string selects position
     * 0, HOLD_PERIOD. notifyDataSetChanged redraws the rows, so the HOLD_UNTIL row recomputes its
     * remaining minutes. A failure before the adapter is created leaves the spinner without one.
     */
    private void setSpinnerModeView() {
        try {
            Operation masterOperation = getOperation(thermostat,
                    EnumOperation.MASTER);

            String mode = getMode(masterOperation, 187);

            if (spinnerMode.getAdapter() == null) {
                modeAdapter = new ModeAdapter();
                spinnerMode.setAdapter(modeAdapter);
            }

            int index = modeAdapter.getSelectedItemPosition(mode);

            setSelectionWithoutCallBack(spinnerMode, index);


            currentMode = mode;
            modeAdapter.notifyDataSetChanged();
        } catch (Exception ex) {

            Log.d(TAG, "", ex);

        }
    }

    private void setCurrentTemp(double temp) {
        thermosController.setCurrentTemp(temp);
    }


    /**
     * When thermostat is null and a fetch is still running, setController is called anyway; its
     * lookups then fail and it returns after logging.
     */
    @Override
    public void onEventMainThread(Integer onUpdate) {
        super.onEventMainThread(onUpdate);

        // A refresh runs only for VALUES_UPDATED, only while canUpdate is true, and only if more
        // than 2500 ms have passed since previousUpdate. Every user action stamps previousUpdate, so
        // a poll that arrives right after a change cannot overwrite the value the user just picked.
        if (onUpdate == BrowserManagerActivity.VALUES_UPDATED && canUpdate && (System.currentTimeMillis() - previousUpdate > 2500)) {
            if (thermostat == null && !isFetching) {
                fetch();
            } else {
                setController();
            }
            // Stamped after a refresh too, so refreshes come at least 2500 ms apart.
            previousUpdate = System.currentTimeMillis();
            Log.d(TAG, "Thermos updated at: " + formatter.format(new Date(System.currentTimeMillis())));
        } else {
            Log.d(TAG, "thermo update fail canUpdate? " + canUpdate + " Current delay :" + (System.currentTimeMillis() - previousUpdate) + " event ID: " + onUpdate);

        }
    }

    // Selects the item without firing the spinner's selection listener.
    private static void setSelectionWithoutCallBack(final Spinner spinner, final int selection)
            throws Exception {

        // The listener is removed at once, the selection is applied in a posted runnable, and the
        // listener is put back one posted message later rather than right after setSelection. A
        // spinner with no listener gets null back.
        final OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
        spinner.setOnItemSelectedListener(null);

        spinner.post(new Runnable() {

            @Override
            public void run() {
                try {
                    spinner.setSelection(selection, false);
                    spinner.post(new Runnable() {
                        @Override
                        public void run() {
                            spinner.setOnItemSelectedListener(listener);
                        }
                    });
                } catch (Exception ex) {

                    Log.d(TAG, "", ex);
                }
            }
        });

    }

    /**
     * Sends HOLD_UNTIL at once, then opens a 24-hour time picker preset to the current hour and
     * minute. Only when a time is set are the mode and the time sent again; closing the dialog
     * without setting leaves just the first mode write.
     */
    protected void sendTime() {
        sendMode(187, Mode.HOLD_UNTIL.name());

        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(getSherlockActivity(),
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Only the hour and minute change. The date, seconds and milliseconds stay
                        // those of the moment the dialog was opened, a time already past means
                        // that time tomorrow, and attribute 188 receives the time in the format
                        // ModeAdapter parses back.
                        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        c.set(Calendar.MINUTE, minute);
                        // Opened at 14:00, picking 09:30 gives 09:30 of the same day, which has
                        // passed, so the day moves forward by one.
                        if (c.getTimeInMillis() < System.currentTimeMillis())
                            c.add(Calendar.DATE, 1);

                        sendMode(187, Mode.HOLD_UNTIL.name());
                        // The pattern gives local time with milliseconds and a numeric zone offset
                        // such as +0100, the same pattern ModeAdapter parses.
                        sendMode(188, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(c.getTime()));
                    }
                }, mHour, mMinute, true);

        timePickerDialog.show();
    }

    /**
     * Returns thermostatOperationList itself, so clearing and refilling that list and then
     * notifying the adapter changes the spinner.
     */
    class OperationAdapter extends BaseThermosSpinnerAdapter {

        @Override
        <E extends Enum> List<E> provideList() {
            return (List<E>) (List) thermostatOperationList;
        }

    }

    /**
     * Backed by modeList; its HOLD_UNTIL row also shows the minutes left until the stored time.
     * The drop-down rows come from the base class and show only the names.
     */
    class ModeAdapter extends BaseThermosSpinnerAdapter {

        /**
         * SimpleDateFormat keeps mutable state while parsing, so getView parses with a clone of
         * this instance.
         */
        private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");


        @Override
        <E extends Enum> List<E> provideList() {
            return (List<E>) (List) modeList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TextView textView;
            // A new row stores its TextView as the tag, so a reused row skips findViewById.
            if (convertView == null) {
                try {

                    convertView = LayoutInflater.from(getSherlockActivity()).inflate(R.layout.row_spinner_thermo_mode,
                            parent, false);
                    textView = (TextView) convertView.findViewById(R.id.textView);
                    convertView.setTag(textView);
                } catch (Exception ex) {

                    Log.d(TAG, "", ex);
                    return convertView;
                }
            } else {
                textView = (TextView) convertView.getTag();
            }

            // Only the HOLD_UNTIL row adds the remaining time after its name.
            if (provideList().get(position) == Mode.HOLD_UNTIL) {
                long duration = 0;
                try {

                    Operation masterOperation = getOperation(
                            thermostat, EnumOperation.MASTER);


                    String input = getMode(masterOperation, 188);

                    DateFormat df = (DateFormat) dateFormat.clone();
                    Date date = df.parse(input);

                    // After a failed parse duration stays 0, so the subtraction below goes
                    // negative and the row shows 0 minutes.
                    duration = date.getTime();
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                }

                // remaining minutes until the hold ends
                duration = duration - System.currentTimeMillis();
                if (duration < 0) {
                    duration = 0;
                }

                // Integer division rounds down: 150000 ms left shows as 2 minutes.
                duration /= 60000;

                // The translation key is the enum name in lower case, for example "hold_until".
                String name = languageManager.translate(provideList().get(position).toString().toLowerCase());

                textView.setText(name + " " + duration + " " + languageManager.translate("min"));


            } else {
                textView.setText(languageManager.translate(provideList().get(position).toString().toLowerCase()));
            }


            return convertView;
        }
    }


    /**
     * Count and items come from provideList and an item's id is its position, so every change to
     * the backing list is reflected after notifyDataSetChanged.
     */
    abstract class BaseThermosSpinnerAdapter extends MyBaseAdapter implements SpinnerAdapter {

        @Override
        public int getCount() {
            return provideList().size();
        }

        @Override
        public Enum getItem(int position) {
            return provideList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each subclass returns its backing enum list; the cast to E is unchecked.
         */
        abstract <E extends Enum> List<E> provideList();

        /**
         * The closed spinner shows the translated lower-case enum name in the row layout, reusing
         * the TextView kept as the row's tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TextView textView;
            if (convertView == null) {
                try {

                    convertView = LayoutInflater.from(getSherlockActivity()).inflate(R.layout.row_spinner_thermo_mode,
                            parent, false);
                    textView = (TextView) convertView.findViewById(R.id.textView);
                    convertView.setTag(textView);
                } catch (Exception ex) {

                    Log.d(TAG, "", ex);
                    return convertView;
                }
            } else {
                textView = (TextView) convertView.getTag();
            }

            textView.setText(languageManager.translate(provideList().get(position).toString().toLowerCase()));
            return convertView;
        }

        /**
         * Linear search by enum name; no match, including a null input, returns 0.
         */
        protected int getSelectedItemPosition(String input) {

            for (int i = 0; i < provideList().size(); i++) {
                if (provideList().get(i).name().equals(input)) {
                    return i;
                }
            }

            return 0;
        }

        /**
         * The drop-down list uses its own row layout and shows only the translated name, with no
         * remaining time for HOLD_UNTIL; unlike getView, inflation here is not wrapped in a try.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            TextView textView;
            if (convertView == null) {
                convertView = LayoutInflater.from(getSherlockActivity()).inflate(R.layout.row_spinner_config_drop_down,
                        parent, false);
                textView = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(textView);
            } else {
                textView = (TextView) convertView.getTag();
            }

            textView.setText(languageManager.translate(provideList().get(position).toString().toLowerCase()));

            return convertView;
        }

    }

}
