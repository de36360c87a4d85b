/*
 * Drives one dimmer level through an arc dial and shows the stored level back on it.
 * initController reads attribute 8 from the value repository into the dial and the label. Dragging
 * updates the label as the dial moves, and releasing writes the level on a worker thread. During a
 * drag, and for a while after a write ends, VALUES_UPDATED events do not reload the dial, so older
 * values from the box do not make it jump back.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.InjectView;

import com.aldato.appv2.R;
import com.aldato.appv2.activities.BrowserManagerActivity;
import com.aldato.controller.CustomSeekBar;
import com.aldato.v2.client.ApiV2RestTemplate;

import javax.inject.Inject;

/**
 * Controller page for a dimmer: an arc dial sets the level (attribute 8) in percent.
 */
public class LCFragment extends BaseControllerFragment {

    protected static String TAG = LCFragment.class.getSimpleName();

    @InjectView(R.id.customSeekBarLC)
    protected CustomSeekBar customSeekBar;
    @InjectView(R.id.textViewPercentageLC)
    TextView textViewPercentage;
    @InjectView(R.id.textViewLevelLC)
    TextView textViewLevel;

    @Inject
    ApiV2RestTemplate restTemplate;

    /**
     * The level last shown on the label; sendLevel sends this value.
     */
    protected int progress;

    @Override
    protected int getResourceView() {
        return R.layout.fragment_lc_controller;
    }

    @Override
    protected void onPostViewCreate() {
        textViewLevel.setText(languageManager.translate("current_illumination"));
        // The font is loaded from assets each time the view is created.
        Typeface typeface = Typeface.createFromAsset(getSherlockActivity().getAssets(), "helvetica_neue_light.otf");
        textViewPercentage.setTypeface(typeface);
        // The dial shows the level arc alone, without the colour or white picker.
        customSeekBar.setControllerMode(CustomSeekBar.MODE_LEVEL);
        setOnSeekArcChangeListener();
    }

    @Override
    protected boolean registerTimeout() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initController();
    }

    /**
     * Shows the stored level of attribute 8 on the dial.
     */
    protected void initController() {
        try {
            // Any failure, such as no stored value or text that is not a number, is only logged
            // and leaves the dial unchanged. A stored "42.6" rounds to 43.
            String value = attributeValueRepository.get(genUUID(8)).getValue().toString();
            int level = (int) Math.round(Double.valueOf(value));
            customSeekBar.setProgress(level);
            // Sets the label directly as well, without relying on the dial to report the
            // programmatic change.
            setProgress(level);
        } catch (Exception e) {
            Log.d(TAG, "", e);
        }
    }

    protected void setOnSeekArcChangeListener() {
        customSeekBar.setOnSeekArcChangeListener(new CustomSeekBar.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(CustomSeekBar customSeekBar, int progress, boolean fromUser) {
                setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(CustomSeekBar customSeekBar) {
                // With canUpdate false, onEventMainThread does not reload the dial mid-drag;
                // ViewPagerEvent(false) here is paired with ViewPagerEvent(true) on release.
                eventBus.post(new ViewPagerEvent(false));
                canUpdate = false;
            }

            @Override
            public void onStopTrackingTouch(CustomSeekBar customSeekBar) {
                eventBus.post(new ViewPagerEvent(true));
                // The reload block is lifted only by sendLevel's worker, once the write ends.
                sendLevel();
            }

            @Override
            public void onColorChanged(int color) {
            }

            @Override
            public void onCWChanged(int cold, int warm) {
            }
        });
    }

    protected void setProgress(int progress) {
        this.progress = progress;
        textViewPercentage.setText(progress + "%");
    }

    /**
     * Writes the level on the box; refreshes are held back 2.5 s after it.
     */
    protected void sendLevel() {
        // Copied before the worker starts, so later drags do not change the value sent.
        final int level = progress;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    attributeValueRepository.putAttributesValue(genUUID(8), String.valueOf(level));
                } catch (Exception e) {
                    handlerException(e, TAG, restTemplate.isUseLocal());
                }
                // Set after both success and failure, so the hold-off always counts from the end
                // of the write.
                previousUpdate = System.currentTimeMillis();
                canUpdate = true;
            }
        });
    }

    @Override
    public void onEventMainThread(Integer onUpdate) {
        super.onEventMainThread(onUpdate);
        // For example, a write ending at 10 000 ms blocks an update received at 11 000 ms (1 000
        // ms later) and allows one at 13 000 ms (3 000 ms later).
        if (onUpdate == BrowserManagerActivity.VALUES_UPDATED && canUpdate && System.currentTimeMillis() - previousUpdate > 2500L) {
            initController();
        }
    }
}
