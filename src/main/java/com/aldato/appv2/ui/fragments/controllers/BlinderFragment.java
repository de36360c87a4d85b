/*
 * Drives a blind controller screen: a vertical seek bar sets a percentage, ten slat images rotate
 * to match it, and the value is written to an attribute when the user lets go. Dragging clears the
 * inherited canUpdate flag, and sendPosition, run on the executor, writes the value and then sets
 * previousUpdate and canUpdate again. onEventMainThread reloads the stored value only while
 * canUpdate is set and more than 2.5 seconds have passed. The reload moves the bar, which in turn
 * animates the slats. Tapping the value area steps index through the attribute list.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.aldato.appv2.R;
import com.aldato.appv2.activities.BrowserManagerActivity;
import com.aldato.appv2.ui.fragments.bm.ItemsFragment;
import com.aldato.controller.VerticalSeekBar;
import com.aldato.model.attribute.Attribute;
import com.aldato.translation.Translated;
import com.aldato.util.FlipAnimation;

public class BlinderFragment extends BaseControllerFragment {
    private static final String TAG = BlinderFragment.class.getSimpleName();

    @InjectView(R.id.imageView) ImageView imageView;
    @InjectView(R.id.imageView2) ImageView imageView2;
    @InjectView(R.id.imageView3) ImageView imageView3;
    @InjectView(R.id.imageView4) ImageView imageView4;

    @InjectView(R.id.imageView5) ImageView imageView5;
    @InjectView(R.id.imageView6) ImageView imageView6;
    @InjectView(R.id.imageView7) ImageView imageView7;
    @InjectView(R.id.imageView8) ImageView imageView8;
    @InjectView(R.id.imageView9) ImageView imageView9;
    @InjectView(R.id.imageView10) ImageView imageView10;

    @InjectView(R.id.seekBar) protected VerticalSeekBar seekBar;
    @InjectView(R.id.textViewPercentage) TextView textViewPercentage;
    @Translated("open_close_position") @InjectView(R.id.textViewOpenClosePosition) TextView textViewOpenClosePosition;

    /**
     * Last angle the slats were turned to, kept positive and negated as the start of the next
     * animation. It begins at 0, so the first animation starts flat.
     */
    private float storeAngle;
    /**
     * Position in getAttributeList of the attribute shown in the text views. It is set from
     * indexGen(8) when a drag starts and advanced by nextIndex on taps.
     */
    int index;

    @Override
    protected int getResourceView() {
        return R.layout.fragment_roller_dim;
    }

    @Override
    protected void onPostViewCreate() {

        languageManager.translateFields(this);

        Typeface tf = Typeface.createFromAsset(getSherlockActivity().getAssets(), "helvetica_neue_light.otf");
        textViewPercentage.setTypeface(tf);

        // Animate the image
        imageView.setScaleType(ImageView.ScaleType.MATRIX);   //required for rotation
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                animateWindowsViews(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Refreshes are blocked for the whole drag so an incoming value cannot move the
                // bar under the finger. sendPosition sets the flag back.
                canUpdate = false;
                try {
                    index = indexGen(8);
                    textViewOpenClosePosition.setText(languageManager.translate(getAttributeList().get(index).getName().toLowerCase()).toUpperCase());
                } catch (Exception e) {
                    Log.d(TAG, "", e);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sendPosition();
            }
        });
    }

    /**
     * Writes the bar's progress as a decimal string, for example "40", to the attribute picked by
     * indexGen(8). If the write throws, canUpdate is still restored but previousUpdate keeps its
     * old time, so no new 2.5 second window opens.
     */
    protected void sendPosition(){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    attributeValueRepository.putAttributesValue(getAttributeList().get(indexGen(8)).getUuid(), String.valueOf(seekBar.getProgress()));
                    // This timestamp starts the 2.5 second window in which onEventMainThread
                    // ignores refreshes. It is set before updates are enabled, so an echo of an
                    // old value cannot snap the bar back.
                    previousUpdate = System.currentTimeMillis();
                    canUpdate = true;
                } catch (Exception e) {
                    Log.d(TAG, "", e);
                    canUpdate = true;
                }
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
        try {
            textViewOpenClosePosition.setText(languageManager.translate(getAttributeList().get(indexGen(8)).getName().toLowerCase()).toUpperCase());
        } catch (Exception e) {
            Log.d(TAG, "", e);
        }
        initController();
    }

    /**
     * Initialize the controller values of the blinds
     */
    protected void initController() {
        try {
            // The stored value must parse as an integer. A missing attribute, a null value or text
            // such as "open" throws and is logged, and the bar keeps its position. A value of "40"
            // sets progress 40, which calls onProgressChanged and turns the slats.
            String storedValue = attributeValueRepository.get(getAttributeList().get(indexGen(8)).getUuid()).getValue().toString();
            int position = Integer.valueOf(storedValue);
            seekBar.setProgress(position);
        } catch (Exception e) {
            Log.d(TAG, "", e);
        }
    }

    /**
     * Rotates all slat views from the previous angle to the angle matching the given progress.
     * @param progress The seek bar progress in percent.
     */
    protected void animateWindowsViews(int progress) {
        textViewPercentage.setText(progress + "%");
        // Angles use integer division before becoming float: progress 37 gives 85*37/100 = 31, so
        // a move from 50 runs from -42 to -31 degrees. The slats pivot on the centre of the first
        // image's drawable.
        FlipAnimation flipAnimation = new FlipAnimation(-storeAngle, (-85*progress)/100, imageView.getDrawable().getBounds().centerX(), imageView.getDrawable().getBounds().centerY(), 0.0f, false);
        flipAnimation.setFillAfter(true);  // Needed to keep the result of the animation
        storeAngle = (85*progress)/100;

        // One animation object is started on all ten views, so they turn together.
        imageView.startAnimation(flipAnimation);
        imageView2.startAnimation(flipAnimation);
        imageView3.startAnimation(flipAnimation);
        imageView4.startAnimation(flipAnimation);
        imageView5.startAnimation(flipAnimation);
        imageView6.startAnimation(flipAnimation);
        imageView7.startAnimation(flipAnimation);
        imageView8.startAnimation(flipAnimation);
        imageView9.startAnimation(flipAnimation);
        imageView10.startAnimation(flipAnimation);
    }

    @Override
    public void onEventMainThread(Integer onUpdate) {
        super.onEventMainThread(onUpdate);
        // Reloads only for a VALUES_UPDATED event, with no drag or tap in progress, more than 2500
        // ms after previousUpdate. An event 2000 ms after a send is logged and dropped; one at
        // 3000 ms reloads.
        if (onUpdate == BrowserManagerActivity.VALUES_UPDATED && canUpdate && System.currentTimeMillis() - previousUpdate > 1000 * 2.5) {
            initController();
        } else {
            Log.d(TAG, "Update fail: canUpdate? " + canUpdate + " Current delay :" + (System.currentTimeMillis() - previousUpdate) + " event ID: "  + onUpdate);
        }
    }

    /**
     * Updates the index to get the new value of the next attribute
     */
    private void nextIndex(){
        index = index + 1;
        // Wraps to the first attribute: with three attributes, index 2 becomes 3, which exceeds 2,
        // so it resets to 0. An empty list also ends at 0.
        if (index > getAttributeList().size() - 1) {
            index = 0;
        }
        Log.d(TAG, "index: " + index);
    }

    /**
     * Update the text value depending on the current index.
     */
    protected void updateValueText(){
        // With fewer than two attributes a tap still moves index, but the text is left alone.
        if(getAttributeList().size() >= 2){
            try {
                String displayValue = ItemsFragment.attrDisplayResolver(attributeValueRepository.get(getAttributeList().get(index).getUuid()).getValue().toString(), attributeRepository.get(getAttributeList().get(index).getUuid()), languageManager);
                textViewPercentage.setText(displayValue.toUpperCase());
                textViewOpenClosePosition.setText(languageManager.translate(getAttributeList().get(index).getName().toLowerCase()).toUpperCase());
            } catch (NullPointerException e){
                textViewPercentage.setText("-");
                textViewOpenClosePosition.setText(languageManager.translate(getAttributeList().get(index).getName().toLowerCase()).toUpperCase());
            }
        }
    }

    /**
     * Get the next index of the attribute list and update the text depending for the view
     */
    @OnClick(R.id.layoutValues)
    public void onValueTextClick(View v){
        canUpdate = false;
        nextIndex();
        updateValueText();
        // Stamping the time stops onEventMainThread from reloading for 2.5 seconds. A reload sets
        // the bar's progress, and onProgressChanged would then replace the shown attribute value
        // with a percentage.
        previousUpdate = System.currentTimeMillis();
        canUpdate = true;
    }

}
