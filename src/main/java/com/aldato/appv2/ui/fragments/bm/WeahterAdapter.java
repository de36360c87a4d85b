/*
 * Fills each weather row with the item's name and location. The value text is built from the
 * temperature and sky-text attributes, and the icon is a drawable looked up by the name stored in
 * the icon attribute. Each row reads its attribute values through value(), which scans the item at
 * that position.
 */
package com.aldato.appv2.ui.fragments.bm;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldato.appv2.R;
import com.aldato.model.attribute.Attribute;
import com.aldato.model.attribute.AttributeValue;
import com.aldato.model.typereport.TypeReportItem;

import java.util.List;

/**
 * Weather rows: the place, the temperature with the sky's words, and the sky's icon. The lists hand
 * in their map, keyed by the list position that a room filter changes, so each row finds its
 * attributes by id in its own item.
 */
public class WeahterAdapter extends BaseItemAdapter {

    /**
     * Attribute ids that value() compares with each attribute's getAttributeId.
     */
    private static final int TEMPERATURE = 145;
    private static final int TEXT = 153;
    private static final int ICON = 254;

    public WeahterAdapter(List<TypeReportItem> items, Context context, SparseArray<SparseIntArray> map) {
        super(items, context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TypeReportItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled in place; row_browser_right is inflated only when there is
        // none to reuse.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.row_browser_right, parent, false);
        TypeReportItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.textViewBrowserRightName)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.textViewDescription)).setText(item.getLocation());
        // For example, temperature 21 and text cloudy give 21° followed by the translated word;
        // with neither value the row shows "-".
        String temperature = value(position, TEMPERATURE);
        String text = value(position, TEXT);
        ((TextView) convertView.findViewById(R.id.textViewValue)).setText(
                (temperature == null ? "-" : temperature + "°") + (text == null ? "" : " " + languageManager.translate(text)));
        String icon = value(position, ICON);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageViewUiType);
        // getIdentifier gives 0 when no drawable has that name, which is the same id used when
        // there is no icon value.
        int drawableId = icon == null ? 0 : context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
        imageView.setImageResource(drawableId);
        return convertView;
    }

    /**
     * The value of the row's attribute with that id, or null.
     */
    private String value(int position, int attributeId) {
        // The first attribute with a matching id wins. A null array and null entries are skipped.
        Attribute[] attributes = items.get(position).getAttributes();
        for (int i = 0; attributes != null && i < attributes.length; i++) {
            if (attributes[i] != null && attributes[i].getAttributeId() == attributeId) {
                AttributeValue value = attributeValueRepository.get(attributes[i].getUuid());
                // Null when the repository holds no value for that uuid or the value itself is
                // null; otherwise the value's toString.
                return value == null || value.getValue() == null ? null : value.getValue().toString();
            }
        }
        return null;
    }
}
