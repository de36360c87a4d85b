/*
 * Shows one attribute's boolean state through a toggle control and a value label, and lets a tap
 * on the value area cycle the label through the other attributes in the list. On activity creation
 * and on each accepted VALUES_UPDATED event, setStateController reads the attribute's config and
 * stored value and pushes them into the control and, through setValues, into the label. Changes
 * made by the user are written back to the repository on the executor. The shared canUpdate flag
 * and previousUpdate timestamp stop background refreshes from overwriting the screen while the
 * control is held, or within 2500 ms of a tap or a user write.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.aldato.appv2.R;
import com.aldato.appv2.activities.BrowserManagerActivity;
import com.aldato.appv2.ui.fragments.bm.ItemsFragment;
import com.aldato.controller.StateController;
import com.aldato.translation.Translated;

import java.util.Date;
import java.util.Map;

public class StatesFragment extends BaseControllerFragment {

    private static final String TAG = StatesFragment.class.getSimpleName();
    @InjectView(R.id.stateController)
    protected StateController stateController;
    @Translated("current_mode")
    @InjectView(R.id.textView2CurrentMode)
    TextView textView2Current;
    @InjectView(R.id.layoutValues)
    LinearLayout layoutValues;
    @InjectView(R.id.textViewStateValue)
    protected CustomTextView valueTextView;
    /**
     * Position in getAttributeList of the attribute the label currently shows; nextIndex advances
     * it and setValues resets it to indexGen(11).
     */
    private int index;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
    }

    private void setTranslation() {
        textView2Current.setText(languageManager.translate("current_mode"));
    }

    @Override
    protected int getResourceView() {
        return R.layout.fragment_states;
    }

    @Override
    protected void onPostViewCreate() {
        setTranslation();
        Typeface myTypeface = Typeface
                .createFromAsset(getSherlockActivity().getAssets(), "helvetica_neue_light.otf");
        valueTextView.setTypeface(myTypeface);
        setOnStateChangeListner();
    }

    @Override
    protected boolean registerTimeout() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);
        // An empty list has no attribute to read, so the control keeps its layout defaults.
        if (!getAttributeList().isEmpty()) {
            setStateController();
        }
    }

    protected void setOnStateChangeListner() {

        stateController.setOnStateChangeListner(new StateController.StatesListner() {

            @Override
            public void onStateChange(final boolean state, String value, boolean fromUser) {
                try {
                    setValues(state, ItemsFragment.attrDisplayResolver(String.valueOf(state),
                            attributeRepository.get(getAttributeList().get(indexGen(11)).getUuid()),
                            languageManager
                    ).toUpperCase());
                } catch (Exception e) {
                    Log.d(TAG, "", e);
                    try {
                        setValues(state, "");
                    } catch (Exception e1) {
                    }

                }

                // Only changes with fromUser set are written back. The write runs on the executor,
                // and previousUpdate is stamped only after it succeeds, so the next refresh event
                // within 2500 ms is ignored.
                if (fromUser) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                attributeValueRepository.putAttributesValue(
                                        getAttributeList().get(indexGen(11)).getUuid(),
                                        String.valueOf(state)
                                );
                                previousUpdate = System.currentTimeMillis();
                            } catch (Exception e) {
                                Log.d(TAG, "", e);
                            }
                        }
                    });
                }
            }

            @Override
            public void onTouch() {
                // Blocks event-driven refreshes while the control is held; onRelease lifts the
                // block.
                canUpdate = false;
            }

            @Override
            public void onRelease() {
                canUpdate = true;
            }
        });
    }

    protected void setStateController() {

        try {
            // Enum values from the attribute config, when present, are given to the control before
            // its state is set.
            Map<String, String> enumValues = attributeRepository
                    .get(getAttributeList().get(indexGen(11)).getUuid()).getConfig()
                    .getEnumValues();
            if (enumValues != null) {
                stateController.setEnumValues(enumValues);
            }

            String storedValue = attributeValueRepository
                    .get(getAttributeList().get(indexGen(11)).getUuid())
                    .getValue().toString();
            boolean stateValue;


            if (storedValue == null) {
                stateValue = false;
            } else {
                stateValue = Boolean.valueOf(storedValue);
            }
            stateController.setState(stateValue);
            // The label text is resolved from the raw stored text, not from the parsed boolean.
            setValues(stateValue, ItemsFragment.attrDisplayResolver(
                    attributeValueRepository
                            .get(getAttributeList().get(indexGen(11)).getUuid())
                            .getValue()
                            .toString(),
                    attributeRepository.get(getAttributeList().get(indexGen(11)).getUuid()),
                    languageManager

            ).toUpperCase());

        } catch (Exception e) {
            // On any failure while reading, the screen falls back to the false state and its
            // display text.
            setValues(false, ItemsFragment.attrDisplayResolver(
                    "false",
                    attributeRepository.get(getAttributeList().get(indexGen(11)).getUuid()),
                    languageManager

            ).toUpperCase());

            Log.d(TAG, "", e);

        }
    }

    protected void setValues(boolean state, String value) {
        // Resets the cycling position, so after any state refresh the next tap starts again from
        // this attribute.
        index = indexGen(11);
        // True is drawn in the state_true colour and false in grey; the text is the same value
        // either way.
        if (state) {
            valueTextView.setTextColor(getResources().getColor(R.color.state_true));
            valueTextView.setText(value);
        } else {
            valueTextView.setTextColor(getResources().getColor(R.color.grey));
            valueTextView.setText(value);
        }

        // The name is lowercased to form the translation key, and the result is uppercased for
        // display.
        String attrName = getAttributeList().get(index).getName().toLowerCase();
        textView2Current.setText(languageManager.translate(attrName).toUpperCase());


    }

    @Override
    public void onEventMainThread(Integer onUpdate) {
        super.onEventMainThread(onUpdate);

        // Example: a tap at time T stamps previousUpdate, so a VALUES_UPDATED event at T+1000 ms
        // is logged as a failed update and skipped, while one at T+3000 ms refreshes the control.
        if (onUpdate == BrowserManagerActivity.VALUES_UPDATED && canUpdate && (System.currentTimeMillis()
                - previousUpdate > 2500)) {
            if (!getAttributeList().isEmpty()) {
                setStateController();
                Log.d(TAG,
                        " update at: " + formatter
                                .format(new Date(System.currentTimeMillis()))
                );
            }

        } else {
            Log.d(TAG,
                    "Update fail: canUpdate? " + canUpdate + " Current delay :"
                            + (System.currentTimeMillis() - previousUpdate) + " event ID: "
                            + onUpdate
            );
        }
    }

    private void nextIndex() {
        index++;
        // Wraps to the start: with three attributes, index 2 becomes 3, which exceeds 2, so it
        // resets to 0.
        if (index > getAttributeList().size() - 1) {
            index = 0;
        }
        Log.d(TAG, "index: " + index);
    }

    private void updateValueText() {

        // With fewer than two attributes there is nothing to cycle to, so the label is left
        // unchanged.
        if (getAttributeList().size() >= 2) {
            try {
                // Back at the state attribute, the full control refresh runs so the colour and
                // toggle match the stored value. Any other attribute is shown in white with its
                // resolved value.
                if (index == indexGen(11)) {
                    setStateController();
                } else {
                    valueTextView.setTextColor(getResources().getColor(R.color.white));
                    String displayValue = ItemsFragment.attrDisplayResolver(
                            attributeValueRepository
                                    .get(getAttributeList().get(index).getUuid())
                                    .getValue()
                                    .toString(),
                            attributeRepository.get(getAttributeList().get(index).getUuid()),
                            languageManager
                    );
                    valueTextView.setText(displayValue.toUpperCase());

                }
                String attrName = getAttributeList().get(index).getName().toLowerCase();
                textView2Current.setText(languageManager.translate(attrName).toUpperCase());
            } catch (NullPointerException e) {
                // A null anywhere along the lookup chain shows the literal NULL, titled with the
                // name translated without lowercasing.
                valueTextView.setText("NULL");
                textView2Current.setText(
                        languageManager.translate(getAttributeList().get(index).getName())
                                .toUpperCase()
                );
            }
        }

    }

    @OnClick(R.id.layoutValues)
    public void onValueTextClick(View v) {
        // canUpdate is held false while the label changes, and previousUpdate is stamped, so
        // refreshes in the next 2500 ms do not overwrite the newly chosen attribute.
        canUpdate = false;
        previousUpdate = System.currentTimeMillis();
        nextIndex();
        updateValueText();
        canUpdate = true;
    }

}
