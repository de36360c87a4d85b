/*
 * Adapts a room list to filter rows, each holding a single text label that is either translated or
 * a room name. Rows are inflated once, and the label is kept in the view tag so recycled rows skip
 * findViewById.
 */
package com.aldato.appv2.ui.fragments.bm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldato.appv2.R;
import com.aldato.model.room.Rooms;
import com.aldato.translation.LanguageManager;

import java.util.List;

public class FilterAdapter extends BaseAdapter {

    private final Context context;
    private final List<Rooms> roomList;
    private final LanguageManager languageManager;

    public FilterAdapter(Context context, List<Rooms> roomList, LanguageManager languageManager) {
        this.context = context;
        this.roomList = roomList;
        this.languageManager = languageManager;
    }

    @Override
    public int getCount() {
        return roomList.size();
    }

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
        TextView label;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row keeps its layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.row_filter, parent, false);
            label = (TextView) convertView.findViewById(R.id.textViewFilter);
            convertView.setTag(label);
        } else {
            label = (TextView) convertView.getTag();
        }
        // Rows 0 and 1 show the translated "all_room" and "undefined" labels, so the rooms at
        // those indices are counted by getCount but their names are never shown; room names start
        // at index 2.
        if (position < 2) {
            switch (position) {
                case 0:
                    label.setText(languageManager.translate("all_room"));
                    break;
                case 1:
                    label.setText(languageManager.translate("undefined"));
                    break;
            }
        } else {
            label.setText(roomList.get(position).getName());
        }
        return convertView;
    }
}
