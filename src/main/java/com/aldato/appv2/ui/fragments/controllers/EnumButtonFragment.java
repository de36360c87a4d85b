/*
 * Shows the enumerated values of the attribute chosen by getItem().getMasterIndex() as a list of
 * buttons, highlights the button matching the attribute's current value, and writes a new value
 * when a button is pressed. init runs from onActivityCreated: it builds enumValueObjectList from
 * the attribute's configuration, attaches the adapter and marks the current value. A click hands
 * the key to a background executor, which stores it and posts update back through baseHandler to
 * move the highlight. The inherited canUpdate and previousUpdate keep update events from
 * overriding the selection while a command is in flight and for 2.5 s after it.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.aldato.appv2.MyBaseAdapter;
import com.aldato.appv2.R;
import com.aldato.appv2.activities.BrowserManagerActivity;
import com.aldato.model.attribute.Attribute;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class EnumButtonFragment extends BaseControllerFragment {
    private static final String TAG = EnumButtonFragment.class.getSimpleName();

    private EnumValuesAdapter enumValuesAdapter;
    private SwingBottomInAnimationAdapter animatedAdapter;
    /**
     * Read by the adapter, the click handler and the update path; it is cleared and refilled in
     * place so the adapter always sees the same instance.
     */
    private final List<EnumValueObject> enumValueObjectList = new ArrayList<EnumValueObject>();
    @InjectView(R.id.listView)
    ListView listView;

    @Override
    protected int getResourceView() {
        return R.layout.fragment_enum_button;
    }

    @Override
    protected void onPostViewCreate() {

    }

    /**
     * The list has to be filled before the adapter reads its count, and update needs
     * enumValuesAdapter set, so this order matters.
     */
    private void init() {
        genListEnumValueObject();
        enumValuesAdapter = new EnumValuesAdapter();
        animatedAdapter = new SwingBottomInAnimationAdapter(enumValuesAdapter);
        animatedAdapter.setAbsListView(listView);
        listView.setAdapter(animatedAdapter);
        update();
    }

    @Override
    protected boolean registerTimeout() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The buttons are built here, after the superclass call, since onPostViewCreate does
        // nothing.
        init();
    }

    public class EnumValuesAdapter extends MyBaseAdapter {

        /**
         * Scans the values for the given key and selects only that position; for example key "2"
         * among keys "1", "2", "3" selects index 1. An unknown or null key clears the selection.
         */
        public void setSelectedKey(String key) {
            int count = getCount();
            for (int i = 0; i < count; i++) {
                if (enumValueObjectList.get(i).key.equals(key)) {
                    // Clearing before toggling keeps an earlier selection from staying on when the
                    // value changes.
                    EnumValuesAdapter.this.mSelectedItemsIds.clear();
                    toggleSelection(i);
                    return;
                }
            }
            removeSelection();
        }

        @Override
        public int getCount() {
            return enumValueObjectList.size();
        }

        /**
         * Rows are addressed by position through the button tag, not by item or id.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getSherlockActivity()).inflate(R.layout.row_enum_button_fragment, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Views are recycled, so the position tag is rewritten on every bind; onClick reads it
            // back to find the value.
            viewHolder.button.setTag(position);
            viewHolder.button.setText(languageManager.translate(enumValueObjectList.get(position).command.toLowerCase()));
            // Both branches set background and text color, so a recycled view never keeps the look
            // of its previous row.
            if (mSelectedItemsIds.get(position)) {
                viewHolder.button.setBackgroundDrawable(getSherlockActivity().getResources().getDrawable(R.drawable.custom_connect_button_selectable_2));
                viewHolder.button.setTextColor(getSherlockActivity().getResources().getColor(R.color.light_grey));
            } else {
                viewHolder.button.setBackgroundDrawable(getSherlockActivity().getResources().getDrawable(R.drawable.custom_connect_button_selectable));
                viewHolder.button.setTextColor(getSherlockActivity().getResources().getColor(R.color.white));
            }

            return convertView;
        }

        public class ViewHolder {
            @InjectView(R.id.button)
            Button button;

            public ViewHolder(View v) {
                ButterKnife.inject(this, v);
            }

            @OnClick(R.id.button)
            public void onClick(View v) {
                // A non-Integer tag or a position outside the list throws and is only logged, so
                // nothing is sent.
                try {
                    int position = (Integer) v.getTag();
                    String localKey = enumValueObjectList.get(position).key;
                    Log.d(TAG, "Key: " + localKey + ", command: " + enumValueObjectList.get(position).command);
                    sentCommand(localKey);
                } catch (Exception ex) {
                    Log.d(TAG, "", ex);
                }
            }
        }


    }

    /**
     * Runs on executor, off the main thread; the result reaches the UI only through the posted
     * update.
     */
    private void sentCommand(final String key) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clearing canUpdate makes onEventMainThread skip refreshes during the write,
                    // so an older stored value cannot replace the pressed selection.
                    canUpdate = false;
                    // The target attribute is resolved at send time with the same getMasterIndex
                    // lookup used by genListEnumValueObject and update.
                    UUID uuid = getAttributeList().get(getItem().getMasterIndex()).getUuid();
                    attributeValueRepository.putAttributesValue(uuid, key);
                    // update changes the adapter's selection, so it is posted to baseHandler
                    // instead of running on the executor thread.
                    baseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            update();
                        }
                    });
                } catch (Exception ex) {
                    Log.d(TAG, "", ex);

                } finally {
                    // Runs on failure too: refreshes are allowed again, and stamping
                    // previousUpdate holds off event-driven refreshes for the next 2.5 s.
                    canUpdate = true;
                    previousUpdate = System.currentTimeMillis();
                }
                canUpdate = true;
            }
        });
    }

    /**
     * Entries are added in the map's iteration order, insertion order for a LinkedHashMap, each
     * map key becoming a value key and each map value a button label. A null map leaves the list
     * empty; a failure before the clear leaves it unchanged.
     */
    private void genListEnumValueObject() {
        try {
            Attribute currentAttribute = getAttributeList().get(getItem().getMasterIndex());
            LinkedHashMap<String, String> enumValues = (LinkedHashMap<String, String>) attributeRepository.get(currentAttribute.getUuid()).getConfig().getEnumValues();
            enumValueObjectList.clear();
            if (enumValues != null) {
                for (Map.Entry<String, String> entry : enumValues.entrySet()) {
                    enumValueObjectList.add(new EnumValueObject(entry.getKey(), entry.getValue()));
                }
            }

        } catch (Exception ex) {
            Log.d(TAG, "", ex);
        }
    }

    /**
     * Reads the attribute's stored value as a string and selects the button with that key; a
     * missing value or an adapter not yet built throws and is only logged.
     */
    private void update() {
        try {
            Attribute currentAttribute = getAttributeList().get(getItem().getMasterIndex());
            UUID attrUuid = currentAttribute.getUuid();
            String key = attributeValueRepository.get(attrUuid).getValue().toString();
            enumValuesAdapter.setSelectedKey(key);
        } catch (Exception ex) {
            Log.d(TAG, "", ex);
        }
    }

    @Override
    public void onEventMainThread(Integer onUpdate) {
        super.onEventMainThread(onUpdate);
        // refresh only on update event 102, and only if the last command is older than 2.5 s
        if (onUpdate == BrowserManagerActivity.VALUES_UPDATED && canUpdate && System.currentTimeMillis() - previousUpdate > 2500L) {
            // Retries building the list when an earlier attempt produced nothing, for example when
            // the configuration could not be read during init.
            if (enumValueObjectList.isEmpty()) {
                genListEnumValueObject();
            }
            update();
        }

    }

    /**
     * Pairs an enum key, the value written to the repository, with its command, the text
     * translated onto the button.
     */
    private class EnumValueObject {
        String key;
        String command;

        private EnumValueObject(String key, String command) {
            this.key = key;
            this.command = command;
        }

        /**
         * Equal only when both key and command match; hashCode combines the same two fields as 31
         * times the key hash plus the command hash, so equal objects hash alike.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof EnumValueObject)) return false;

            EnumValueObject that = (EnumValueObject) o;

            if (!this.command.equals(that.command)) return false;
            if (!this.key.equals(that.key)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = this.key.hashCode();
            result = 31 * result + this.command.hashCode();
            return result;
        }

    }
}
