/*
 * Runs a light controller screen where one CustomSeekBar sets intensity and, depending on its
 * mode, either an RGB color or a cold/warm white balance, each written to device attributes
 * through attributeValueRepository on the executor. setController reads the attributes back on
 * activity creation and on throttled VALUES_UPDATED events, and resetController pushes them into
 * the switches and seek bar. The seek-bar listener stores each color or cold/warm change in fields
 * and records the latest kind in mode; on touch release that record picks the send method.
 * Refreshes are ignored during a drag and for 2500 ms after it.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.aldato.appv2.R;
import com.aldato.appv2.activities.BrowserManagerActivity;
import com.aldato.controller.CustomSeekBar;
import com.aldato.translation.Translated;

public class RGBCFragment extends BaseControllerFragment {

    protected static final String TAG  = RGBCFragment.class.getSimpleName();

    @InjectView(R.id.customSeeBarRGB)
    protected CustomSeekBar customSeekBar;
    @InjectView(R.id.imageButTempSwitch)
    protected ImageView wcSwitch;
    @InjectView(R.id.imageButColorSwitch)
    protected ImageView colorSwitch;

    @Translated("current_illumination")
    @InjectView(R.id.textViewIlluminationText)
    TextView currentIlluminationText;

    @InjectView(R.id.textViewPercentageRGB)
    TextView textViewPerValue;

    protected int progress;
    protected int red;
    protected int green;
    protected int blue;
    protected int temperature;

    /**
     * Index 0 holds the cold channel and index 1 the warm channel, each in 0..255 when set by
     * wcSetter; onCWChanged, sendWC and temperatureCalculationPut share this array.
     */
    protected int[] coldWarm = new int[2];

    /**
     * Selects what the release of a drag sends: 0 intensity, 1 color, 2 cold/warm. Being static,
     * it is shared by every instance of this fragment.
     */
    private static int mode = 0;

    /**
     * Color.rgb packs an opaque alpha byte, so the hex string always has eight digits and
     * substring(2) drops the alpha; for example (255, 0, 16) gives 0xFFFF0010, then "ffff0010",
     * then "FF0010".
     */
    protected static String RGBtoHex(int red, int green, int blue) {
        String resultRgb = Integer.toHexString(Color.rgb(red, green, blue)).substring(2).toUpperCase();
        Log.d(TAG, "RGB value to be sent:"+resultRgb);
        return resultRgb;
    }

    private void setTranslation() {
        currentIlluminationText.setText(languageManager
                .translate("current_illumination"));
    }

    /**
     * Derives coldWarm from the stored temperature before showing it and sending, so the white
     * channels written by sendWC match the temperature shown on the seek bar.
     */
    @OnClick(R.id.imageButTempSwitch)
    public void onTempSwitchClick(View v) {
        customSeekBar.setControllerMode(CustomSeekBar.MODE_WHITE);
        wcSwitch.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_rgb_temp_selectable_on));
        colorSwitch.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_rgb_selectable_off));
        Log.d(TAG, "setting temperature: "+String.valueOf(temperature));
        wcSetter();
        customSeekBar.setTemperature(temperature);
        sendWC();
    }

    /**
     * Shows and resends the last known red, green and blue, which come either from setController
     * or from the latest onColorChanged.
     */
    @OnClick(R.id.imageButColorSwitch)
    public void onColorSwitchClick(View v) {
        customSeekBar.setControllerMode(CustomSeekBar.MODE_COLOR);
        wcSwitch.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_rgb_temp_selectable_off));
        colorSwitch.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_rgb_selectable_on));
        customSeekBar.setColor(Color.rgb(red, green, blue));
        sendColor();
    }

    @Override
    protected int getResourceView() {
        return R.layout.fragment_rgb_controller;
    }

    @Override
    protected void onPostViewCreate() {

        setTranslation();
        Typeface typeface = Typeface.createFromAsset(getSherlockActivity().getAssets(), "helvetica_neue_light.otf");
        textViewPerValue.setTypeface(typeface);

        customSeekBar.setOnSeekArcChangeListener(new CustomSeekBar.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(CustomSeekBar seekBar, int progress, boolean fromUser) {

                // Every progress step updates the percentage text and resets mode, so the last
                // callback before release decides what is sent: a color change followed by a
                // progress change sends intensity only.
                setProgress(progress);

                mode=0;

            }

            @Override
            public void onStartTrackingTouch(CustomSeekBar seekBar) {
                // Posting ViewPagerEvent(false) and clearing canUpdate keep the pager and
                // repository refreshes from acting while the finger is on the bar;
                // onStopTrackingTouch undoes both.
                eventBus.post(new ViewPagerEvent(false));
                canUpdate = false;
            }

            @Override
            public void onStopTrackingTouch(CustomSeekBar seekBar) {
                eventBus.post(new ViewPagerEvent(true));
                switch (mode) {
                    case 0:
                        sendIntensity();
                        break;
                    case 1:
                        sendColor();
                        break;
                    case 2:
                        sendWC();
                        break;

                    default:
                        break;
                }
                mode=0;
                // Stamping the release time opens the 2500 ms window in which onEventMainThread
                // skips refreshes, so a stale device value cannot overwrite what was just sent.
                previousUpdate = System.currentTimeMillis();
                canUpdate = true;
            }

            @Override
            public void onColorChanged(int color) {
                // Only the components are kept; they are written by sendColor when the drag ends
                // with mode still 1.
                red = Color.red(color);
                green = Color.green(color);
                blue = Color.blue(color);
                mode=1;
            }

            @Override
            public void onCWChanged(int cold, int warm) {
                coldWarm[0] = cold;
                coldWarm[1] = warm;
                mode=2;
            }
        });
    }

    @Override
    protected boolean registerTimeout() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);
        // Loads the stored values once the activity exists, so the seek bar opens on the device's
        // current state.
        setController();
    }

    private void setProgress(int progress){
        this.progress = progress;
        textViewPerValue.setText(String.valueOf(progress)+"%");
    }

    /**
     * The Runnable reads progress when it runs on the executor, not when it is queued, so a later
     * setProgress can change the value sent.
     */
    protected void sendIntensity() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Failures are only logged, so a missing attribute or a failed put leaves
                    // the UI unchanged.
                    attributeValueRepository
                            .putAttributesValue(getAttributeList().get(indexGen(8)).getUuid(),
                                    String.valueOf(progress));
                } catch (Exception e) {
                    Log.d(TAG, "", e);
                }
            }
        });
    }

    /**
     * Zeroes both white channels (203, 204) first, then writes the color: as one hex string in
     * attribute 213 for template ZIPA_RGBW, otherwise as separate red, blue and green values. Any
     * exception stops the remaining writes and is only logged.
     */
    protected void sendColor() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, " Red :" + red + " blue :" + blue
                            + " Green: " + green );

                    attributeValueRepository
                    .putAttributesValue(getAttributeList().get(indexGen(203)).getUuid(),
                            String.valueOf(0));

                    attributeValueRepository
                    .putAttributesValue(getAttributeList().get(indexGen(204)).getUuid(),
                            String.valueOf(0));

                    if(getItem().getTemplateId().equals("ZIPA_RGBW")){

                        attributeValueRepository
                        .putAttributesValue(getAttributeList().get(indexGen(213)).getUuid(),
                                RGBCFragment.RGBtoHex(red, green, blue));
                    }else{

                        attributeValueRepository
                        .putAttributesValue(getAttributeList().get(indexGen(199)).getUuid(),
                                String.valueOf(red));

                        attributeValueRepository
                        .putAttributesValue(getAttributeList().get(indexGen(201)).getUuid(),
                                String.valueOf(blue));

                        attributeValueRepository
                        .putAttributesValue(getAttributeList().get(indexGen(200)).getUuid(),
                                String.valueOf(green));
                    }

                } catch (Exception e) {
                    Log.d(TAG, "", e);
                }
            }
        });
    }

    /**
     * Mirrors sendColor: clears the color attributes to 0, writes warm to 203 and cold to 204,
     * then recomputes the temperature from those channels and writes it to 208.
     */
    protected void sendWC() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, "Cold :" + coldWarm[0] + " Warm :" + coldWarm[1]);
                    
                    if(getItem().getTemplateId().equals("ZIPA_RGBW")){
                        attributeValueRepository
                        .putAttributesValue(getAttributeList().get(indexGen(213)).getUuid(),
                                String.valueOf(0));
                    }else{

                        attributeValueRepository
                        .putAttributesValue(getAttributeList().get(indexGen(199)).getUuid(),
                                String.valueOf(0));
                        
                        attributeValueRepository
                            .putAttributesValue(getAttributeList().get(indexGen(201)).getUuid(),
                                String.valueOf(0));
                        
                        attributeValueRepository
                            .putAttributesValue(getAttributeList().get(indexGen(200)).getUuid(),
                                String.valueOf(0));
                    }

                    attributeValueRepository
                    .putAttributesValue(getAttributeList().get(indexGen(203)).getUuid(),
                            String.valueOf(coldWarm[1]));

                    attributeValueRepository
                    .putAttributesValue(getAttributeList().get(indexGen(204)).getUuid(),
                            String.valueOf(coldWarm[0]));
                    temperatureCalculationPut();



                } catch (Exception e) {
                    Log.d(TAG, "", e);
                }
            }
        });
    }

    /**
     * Refreshes only for VALUES_UPDATED events arriving while no seek-bar animation runs, no drag
     * is active and more than 2500 ms have passed since the last release.
     */
    @Override
    public void onEventMainThread(Integer onUpdate) {
        super.onEventMainThread(onUpdate);
        if (customSeekBar.isStartAnimation() || onUpdate!=BrowserManagerActivity.VALUES_UPDATED || !canUpdate || (System.currentTimeMillis()-previousUpdate <= 2500)) {
            Log.d(TAG, "Update fail: canUpdate? "+canUpdate+" Current delay :"+(System.currentTimeMillis()-previousUpdate)+" event ID: "+onUpdate);

            return;
        }
        setController();
        Log.d(TAG, "Update successful: canUpdate? "+canUpdate+" Current delay :"+(System.currentTimeMillis()-previousUpdate)+" event ID: "+onUpdate);
    }

    /**
     * Reads intensity and temperature every time, but red, green and blue only in color mode; each
     * read is guarded separately so one failing attribute does not block the others.
     */
    protected void setController(){
        //8    Intensity
        //199  Red
        //200  Green
        //201  Blue
        //203, 204  White channels
        //208  Temperature
        //213  RGB as hex (ZIPA_RGBW)
        try {
            progress = Integer.valueOf(attributeValueRepository
                    .get(getAttributeList().get(indexGen(8)).getUuid()).getValue().toString());
        } catch (Exception e) {
            // A missing attribute or non-numeric value falls back to 0 for intensity, whereas the
            // color and temperature reads keep their previous field values on failure.
            progress = 0;
        }

        if (customSeekBar.getControllerMode()==CustomSeekBar.MODE_COLOR) {
            try {
                red = Integer.valueOf(attributeValueRepository
                        .get(getAttributeList().get(indexGen(199)).getUuid()).getValue()
                        .toString());
            } catch (Exception e) {
                Log.d(TAG, "null redColor got from attributeValueRepository", e);
            }
            try {
                green = Integer.valueOf(attributeValueRepository
                        .get(getAttributeList().get(indexGen(200)).getUuid()).getValue()
                        .toString());
            } catch (Exception e) {
                Log.d(TAG, "null greenColor got from attributeValueRepository", e);
            }
            try {
                blue = Integer.valueOf(attributeValueRepository
                        .get(getAttributeList().get(indexGen(201)).getUuid()).getValue()
                        .toString());
            } catch (Exception e) {
                Log.d(TAG, "null blueColor got from attributeValueRepository", e);
            }
        }

        try {
            temperature = Integer.valueOf(attributeValueRepository
                    .get(getAttributeList().get(indexGen(208)).getUuid()).getValue()
                    .toString());
        } catch (Exception e) {
            Log.d(TAG, "null temperature got from attributeValueRepository", e);
        }
        
        resetController();
        
        
    }
    
    /**
     * Sets the switch backgrounds and the seek-bar color or temperature for the current mode, then
     * animates the bar to progress; any other mode only animates.
     */
    protected void resetController(){
        switch (customSeekBar.getControllerMode()) {
            case CustomSeekBar.MODE_COLOR:
                try {
                    Log.d(TAG, "CustomSeekBar RGB");
                    
                    wcSwitch.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_rgb_temp_selectable_off));
                    colorSwitch.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_rgb_selectable_on));
                    customSeekBar.setColor(Color.rgb(red, green, blue));
                } catch (Exception e) {
                    Log.d(TAG, "", e);
                }
                break;
            case CustomSeekBar.MODE_WHITE:
                try {
                    Log.d(TAG, "CustomSeekBar mode warm cold");
                    Log.d(TAG, String.valueOf(temperature));
                    
                    wcSwitch.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_rgb_temp_selectable_on));
                    colorSwitch.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_rgb_selectable_off));
                    customSeekBar.setTemperature(temperature);
                } catch (Exception e) {
                    Log.d(TAG, "", e);
                }
                break;
            default:
                break;
        }
        
        if(customSeekBar!=null){
            // While this animation runs, isStartAnimation makes onEventMainThread drop refreshes,
            // so an incoming update cannot restart it midway.
            customSeekBar.setStartAnimation(true);
            customSeekBar.setProgress(progress);    
        }
    }

    /**
     * Maps temperature in -100..100 to channel levels with one channel kept at 255: negative
     * values lower warm, positive lower cold. For -40, warm = (-40 * 255) / 100 + 255 = -102 + 255
     * = 153 and cold stays 255; for 40, cold is 153 and warm 255. Integer division truncates
     * toward zero.
     */
    private void wcSetter() {
        if(temperature==0){
            coldWarm[0] = 255;
            coldWarm[1] = 255;
        } else if (temperature < 0) {
            coldWarm[0] = 255;
            coldWarm[1] = ((temperature * 255) / 100) + 255;
        } else {
            coldWarm[0] = 255 - ((temperature * 255) / 100);
            coldWarm[1] = 255;
        }

        Log.d(TAG, "Cold: " + coldWarm[0] + " Warn: " + coldWarm[1]);
    }

    /**
     * Inverts wcSetter: warm 153 with cold 255 gives (153 * 100) / 255 - 100 = 60 - 100 = -40. If
     * neither channel is 255, temperature keeps its previous value. It is called from sendWC's
     * Runnable, so it runs on the executor thread.
     */
    protected void temperatureCalculationPut() {
        if (coldWarm[0] == 255 && coldWarm[1] == 255) {
            temperature = 0;
        } else if(coldWarm[0] == 255){
            temperature = ((coldWarm[1]*100)/255)-100;
        } else if(coldWarm[1] == 255){
            temperature = 100 - ((coldWarm[0]*100)/255);
        }
        Log.d(TAG, "Sending temperature: "+temperature);
        
        attributeValueRepository
        .putAttributesValue(getAttributeList().get(indexGen(208)).getUuid(),
                String.valueOf(temperature));
    }

}
