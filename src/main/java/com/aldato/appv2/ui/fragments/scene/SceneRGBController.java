/*
 * Records the RGB controller's intensity, colour and white settings in the scene entry of the
 * device selected in SceneAddEditFragment, and reads them back to restore the controller. Every
 * read and write goes to SceneAddEditFragment.getAvailableDevices() at getSelectedPosition(),
 * under keys built by genUUID. Colour writes and white writes each zero the other's keys, so the
 * entry keeps whichever mode was set last. setController reverses the path: it reloads progress,
 * colour and white values, recomputes temperature, then calls resetController. The fragment pops
 * itself off the back stack on event 201, or when the scene editor is no longer in controller
 * mode.
 */
package com.aldato.appv2.ui.fragments.scene;

import android.graphics.Color;
import android.util.Log;

import com.aldato.appv2.ui.fragments.controllers.RGBCFragment;
import com.aldato.controller.CustomSeekBar;

public class SceneRGBController extends RGBCFragment {

    /**
     * Stores progress under the genUUID(8) key, the same key setController reads back. Any
     * exception, such as an out-of-range selected position, is only logged, and nothing is stored.
     */
    @Override
    protected void sendIntensity() {

        try {
            SceneAddEditFragment.getAvailableDevices()
                    .get(SceneAddEditFragment.getSelectedPosition()).
                    putValue(genUUID(8), String.valueOf(progress));

        } catch (Exception e) {
            Log.d(TAG, "", e);
        }

    }

    @Override
    protected void sendColor() {

        try {
            Log.e(TAG, " Red :" + red + " blue :" + blue + " Green: " + green);
            // Zeroing the two keys that sendWC fills from coldWarm clears the white setting, so
            // the entry holds only the colour.
            SceneAddEditFragment.getAvailableDevices()
                    .get(SceneAddEditFragment.getSelectedPosition()).
                    putValue(genUUID(203), String.valueOf(0));

            SceneAddEditFragment.getAvailableDevices()
                    .get(SceneAddEditFragment.getSelectedPosition()).
                    putValue(genUUID(204), String.valueOf(0));

            // ZIPA_RGBW templates keep the colour in one key as an RGBtoHex string, which
            // setController parses back as base 16. Other templates use three decimal keys: red
            // under 199, green under 200 and blue under 201.
            if ("ZIPA_RGBW".equals(getItem().getTemplateId())) {
                SceneAddEditFragment.getAvailableDevices()
                        .get(SceneAddEditFragment.getSelectedPosition()).
                        putValue(genUUID(213),
                                RGBtoHex(red, green, blue));
            } else {


                SceneAddEditFragment.getAvailableDevices()
                        .get(SceneAddEditFragment.getSelectedPosition()).
                        putValue(genUUID(199), String.valueOf(red));

                SceneAddEditFragment.getAvailableDevices()
                        .get(SceneAddEditFragment.getSelectedPosition()).
                        putValue(genUUID(201), String.valueOf(blue));

                SceneAddEditFragment.getAvailableDevices()
                        .get(SceneAddEditFragment.getSelectedPosition()).
                        putValue(genUUID(200), String.valueOf(green));
            }

        } catch (Exception e) {
            Log.d(TAG, "", e);
        }
    }

    @Override
    protected void sendWC() {

        try {
            Log.d(TAG, "Cold :" + coldWarm[0] + " Warm :" + coldWarm[1]);
            // The colour keys are zeroed to match each template's layout: the single hex key for
            // ZIPA_RGBW, and the three channel keys otherwise.
            if (getItem().getTemplateId().equals("ZIPA_RGBW")) {

                SceneAddEditFragment.getAvailableDevices()
                        .get(SceneAddEditFragment.getSelectedPosition())
                        .putValue(genUUID(213), String.valueOf(0));

            } else {
                SceneAddEditFragment.getAvailableDevices().get(SceneAddEditFragment.getSelectedPosition())
                        .putValue(genUUID(199), String.valueOf(0));

                SceneAddEditFragment.getAvailableDevices().get(SceneAddEditFragment.getSelectedPosition())
                        .putValue(genUUID(201), String.valueOf(0));

                SceneAddEditFragment.getAvailableDevices().get(SceneAddEditFragment.getSelectedPosition())
                        .putValue(genUUID(200), String.valueOf(0));
            }


            // coldWarm[1] goes under 203 and coldWarm[0] under 204, the same pairing setController
            // uses when it reads them back.
            SceneAddEditFragment.getAvailableDevices()
                    .get(SceneAddEditFragment.getSelectedPosition())
                    .putValue(genUUID(203), String.valueOf(coldWarm[1]));

            SceneAddEditFragment.getAvailableDevices()
                    .get(SceneAddEditFragment.getSelectedPosition())
                    .putValue(genUUID(204), String.valueOf(coldWarm[0]));

            // The temperature goes into the scene, not to the live device.
            calculateTemperature();
            // Temperature is written only after calculateTemperature, so it matches the coldWarm
            // values just stored.
            SceneAddEditFragment.getAvailableDevices()
                    .get(SceneAddEditFragment.getSelectedPosition())
                    .putValue(genUUID(208), String.valueOf(temperature));
        } catch (Exception e) {
            Log.d(TAG, "", e);
        }
    }

    @Override
    protected void setController() {
        try {
            // A missing or non-integer value (e.g. "" or "50.5") resets progress to 0.
            String value = SceneAddEditFragment.getAvailableDevices().get(SceneAddEditFragment.getSelectedPosition()).
                    getValue(genUUID(8));
            progress = Integer.valueOf(value);
        } catch (Exception e) {
            progress = 0;
        }

        // Colour is only restored when the seek bar is in colour mode; otherwise red, green and blue
        // keep their current values.
        if (customSeekBar.getControllerMode() == CustomSeekBar.MODE_COLOR) {
            // Example: a stored "FF8000" parses to 0xFF8000, giving red 255, green 128 and blue 0.
            // If the value is missing or unparseable, all three channels keep their previous
            // values.
            if ("ZIPA_RGBW".equals(getItem().getTemplateId())) {
                try {
                    int color = Integer.parseInt
                            (SceneAddEditFragment.getAvailableDevices().get
                                            (SceneAddEditFragment.getSelectedPosition())
                                    .getValue(genUUID(213)), 16);
                    red = Color.red(color);
                    green = Color.green(color);
                    blue = Color.blue(color);
                } catch (Exception e) {
                    Log.d(TAG, "null RGB value got from attributeValueRepository", e);
                }
            } else {

                // Each channel has its own try block, so a failed read keeps only that channel's
                // previous value.
                try {
                    red = Integer.valueOf(SceneAddEditFragment.getAvailableDevices().get(SceneAddEditFragment.getSelectedPosition()).
                            getValue(genUUID(199)));
                } catch (Exception e) {
                    Log.d(TAG, "null redColor got from attributeValueRepository", e);
                }

                try {
                    green = Integer.valueOf(SceneAddEditFragment.getAvailableDevices().get
                            (SceneAddEditFragment.getSelectedPosition())
                            .getValue(genUUID(200)));
                } catch (Exception e) {
                    Log.d(TAG, "null greenColor got from attributeValueRepository", e);
                }

                try {
                    blue = Integer.valueOf(SceneAddEditFragment.getAvailableDevices().get
                            (SceneAddEditFragment.getSelectedPosition())
                            .getValue(genUUID(201)));
                } catch (Exception e) {
                    Log.d(TAG, "null blueColor got from attributeValueRepository", e);
                }
            }
        }

        // White values are restored in every seek bar mode. If a read fails, that coldWarm entry
        // keeps its earlier value.
        try {
            coldWarm[1] = Integer.valueOf(SceneAddEditFragment.getAvailableDevices().get(SceneAddEditFragment.getSelectedPosition())
                    .getValue(genUUID(203)));
        } catch (Exception e) {
            Log.d(TAG, "null warmWhite got from attributeValueRepository", e);
        }
        try {
            coldWarm[0] = Integer.valueOf(SceneAddEditFragment.getAvailableDevices().get(SceneAddEditFragment.getSelectedPosition())
                    .getValue(genUUID(204)));
        } catch (Exception e) {
            Log.d(TAG, "null warmCold got from attributeValueRepository", e);
        }
        // Temperature is recomputed before resetController, so the reset uses the reloaded values.
        calculateTemperature();
        resetController();
    }

    /**
     * Derives temperature from coldWarm only when at least one entry is at 255, using integer
     * division; otherwise temperature keeps its previous value. Examples: coldWarm[0]=255 and
     * coldWarm[1]=51 gives 5100/255 - 100 = -80. coldWarm[1]=255 and coldWarm[0]=102 gives 100 -
     * 10200/255 = 60. Both at 255 gives 0.
     */
    private void calculateTemperature() {

        if (coldWarm[0] == 255 && coldWarm[1] == 255) {
            temperature = 0;
        } else if (coldWarm[0] == 255) {
            temperature = ((coldWarm[1] * 100) / 255) - 100;
        } else if (coldWarm[1] == 255) {
            temperature = 100 - (coldWarm[0] * 100 / 255);
        }
    }

    @Override
    public void onEventMainThread(Integer onUpdate) {
        // Event 201 closes this controller by popping it off the back stack.
        if (onUpdate == 201) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The controller is only valid while the scene editor is in controller mode, so resuming
        // outside that mode returns to the previous screen.
        if (!SceneAddEditFragment.isControllerMode()) {
            getFragmentManager().popBackStack();
        }
    }

}
