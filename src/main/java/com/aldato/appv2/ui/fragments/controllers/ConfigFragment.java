/*
 * Shows the item's attributes as rows giving name, unit, enum values and whether each can be
 * written. ConfigAdapter takes its rows from the base fragment's attribute list, but for each row
 * it prefers the repository's copy of the attribute, so a row reflects the last structure load. A
 * STRUCTURE_UPDATED event only asks the list to redraw, because getView reads the data again each
 * time it builds a row.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.aldato.appv2.MyBaseAdapter;
import com.aldato.appv2.R;
import com.aldato.appv2.activities.BrowserManagerActivity;
import com.aldato.model.attribute.Attribute;

import java.util.Map;

/**
 * Page 2 of an item: its attributes with their configuration: name, unit, enum values and whether
 * the attribute can be written.
 */
public class ConfigFragment extends BaseControllerFragment {

    @InjectView(R.id.listViewConfig)
    ListView listView;

    /**
     * Created in onPostViewCreate and null until then, which is why the event handler checks it
     * before redrawing.
     */
    ConfigAdapter adapter;

    @Override
    protected int getResourceView() {
        return R.layout.fragment_config;
    }

    @Override
    protected void onPostViewCreate() {
        adapter = new ConfigAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onEventMainThread(Integer onUpdate) {
        super.onEventMainThread(onUpdate);
        // 202: the structure, with the attributes' configuration, was reloaded.
        if (onUpdate == BrowserManagerActivity.STRUCTURE_UPDATED && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public class ConfigAdapter extends MyBaseAdapter {

        @Override
        public int getCount() {
            // Row count and row content both come from getAttributeList, by position, so the two
            // must see the same list between redraws.
            return getAttributeList().size();
        }

        @Override
        public Attribute getItem(int position) {
            return getAttributeList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated only when no recycled view is offered; the ViewHolder kept in the
            // view's tag lets recycled rows skip the id lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(getSherlockActivity()).inflate(R.layout.row_config, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Attribute attr = getAttributeList().get(position);
            // The repository holds the attribute as the last structure load brought it.
            Attribute stored = attributeRepository.get(attr.getUuid());
            // An attribute missing from the repository is shown as the list holds it.
            if (stored != null) {
                attr = stored;
            }
            // A null name shows "-"; otherwise the lowercased name is the translation key and the
            // translation is shown in capitals.
            viewHolder.name.setText(attr.getName() == null ? "-"
                    : languageManager.translate(attr.getName().toLowerCase()).toUpperCase());

            // Unit and enum text stay "-" when the config is missing, or when the field is null or
            // empty.
            String unit = "-";
            String enums = "-";
            if (attr.getConfig() != null) {
                if (attr.getConfig().getUnit() != null && !attr.getConfig().getUnit().isEmpty()) {
                    unit = attr.getConfig().getUnit();
                }
                if (attr.getConfig().getEnumValues() != null && !attr.getConfig().getEnumValues().isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    // Entries are joined in the map's own iteration order. For example, {"0" →
                    // "Off", "1" → "On"} gives "0 = " plus the translation of "off", then ", 1 = "
                    // plus the translation of "on". A null value shows "-".
                    for (Map.Entry<String, String> entry : attr.getConfig().getEnumValues().entrySet()) {
                        if (builder.length() > 0) {
                            builder.append(", ");
                        }
                        builder.append(entry.getKey()).append(" = ")
                                .append(entry.getValue() == null ? "-" : languageManager.translate(entry.getValue().toLowerCase()));
                    }
                    enums = builder.toString();
                }
            }
            viewHolder.unit.setText(languageManager.translate("unit") + ": " + unit);
            viewHolder.enumValues.setText(languageManager.translate("enum_values") + ": " + enums);
            // An attribute with no definition counts as read-only.
            boolean writable = attr.getDefinition() != null && attr.getDefinition().isWritable();
            viewHolder.writable.setText(languageManager.translate(writable ? "writable" : "read_only"));
            return convertView;
        }

        class ViewHolder {
            @InjectView(R.id.textViewConfigName)
            TextView name;
            @InjectView(R.id.textViewConfigUnit)
            TextView unit;
            @InjectView(R.id.textViewConfigEnum)
            TextView enumValues;
            @InjectView(R.id.textViewConfigWritable)
            TextView writable;

            /**
             * Binds the four text views of one row by their ids.
             */
            ViewHolder(View v) {
                ButterKnife.inject(this, v);
            }
        }
    }
}
