/*
 * Offers a fixed grid of icon-font glyphs and saves the one tapped as the item's user icon. A tap
 * goes through saveIcon, which does a PUT on a worker thread. On success it updates the item in
 * memory on the main thread, marks the grid again and posts VALUES_UPDATED so other views read the
 * new icon. IconAdapter marks the cell whose glyph matches the item's current icon URL, and this
 * marking runs after the grid is bound, after a save and on each structure update.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.aldato.appv2.MyBaseAdapter;
import com.aldato.appv2.R;
import com.aldato.appv2.activities.BrowserManagerActivity;
import com.aldato.appv2.ui.fragments.scene.SceneRunFragment;
import com.aldato.model.typereport.TypeReportItem;
import com.aldato.v2.client.ApiV2RestTemplate;

import javax.inject.Inject;

/**
 * Page 1 of an item: the user picks the item's icon among glyphs of the icon font. The choice is
 * saved on the box; the item keeps it as its user icon, which the header shows.
 */
public class IconConfigFragment extends BaseControllerFragment {
    private static final String TAG = IconConfigFragment.class.getSimpleName();

    /**
     * Name and glyph code (hex) of each icon offered.
     */
    static final String[][] ICONS = {
            {"house", "2302"}, {"sun", "2600"}, {"cloud", "2601"}, {"umbrella", "2602"},
            {"star", "2605"}, {"coffee", "2615"}, {"smile", "263a"}, {"heart", "2665"},
            {"music", "266b"}, {"bolt", "26a1"}, {"mail", "2709"}, {"check", "2713"}
    };

    @InjectView(R.id.textViewIconTitle)
    TextView title;
    @InjectView(R.id.gridViewIcons)
    GridView gridView;

    @Inject
    Typeface typeface;
    @Inject
    ApiV2RestTemplate restTemplate;

    /**
     * Null until onPostViewCreate; the structure handler checks it before use.
     */
    IconAdapter adapter;

    @Override
    protected int getResourceView() {
        return R.layout.fragment_icon_config;
    }

    @Override
    protected void onPostViewCreate() {
        title.setText(languageManager.translate("choose_icon"));
        adapter = new IconAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is the ICONS row index, since the adapter has one cell per row
                // in array order.
                saveIcon(position);
            }
        });
        // Marks the current icon as soon as the grid is bound.
        adapter.selectCurrent();
    }

    /**
     * Saves the icon on the box, then sets it on the item and refreshes the header.
     */
    private void saveIcon(final int position) {
        // Without a connection or an item nothing happens, not even the dialog.
        if (!checkInternet() || getItem() == null) {
            return;
        }
        showProgressDialog(languageManager.translate("saving_configurations"), false);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Position indexes ICONS directly. For example, position 2 saves the name
                    // "cloud" with the relative URL "font:2601", the same form selectCurrent
                    // matches against.
                    final TypeReportItem.Icon icon = new TypeReportItem.Icon();
                    icon.setName(ICONS[position][0]);
                    icon.setRelativeUrl("font:" + ICONS[position][1]);
                    restTemplate.put("v2/typeReport/{uuid}/userIcon", icon, getItem().getUuid());
                    baseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            TypeReportItem item = getItem();
                            // The item can be gone by the time the reply arrives; the grid and the
                            // other views are still refreshed.
                            if (item != null) {
                                item.setUserIcon(icon);
                            }
                            adapter.selectCurrent();
                            // 102 redraws the header and the lists, which read the item's icon.
                            eventBus.post(BrowserManagerActivity.VALUES_UPDATED);
                        }
                    });
                } catch (Exception e) {
                    Log.d(TAG, "", e);
                    // The dialog is dismissed on the main thread, while the error is reported from
                    // the worker thread.
                    baseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                        }
                    });
                    handlerException(e, TAG, restTemplate.isUseLocal());
                }
            }
        });
    }

    @Override
    public void onEventMainThread(Integer onUpdate) {
        super.onEventMainThread(onUpdate);
        if (onUpdate == BrowserManagerActivity.STRUCTURE_UPDATED && adapter != null) {
            adapter.selectCurrent();
        }
    }

    public class IconAdapter extends MyBaseAdapter {

        /**
         * Marks the icon the item has now, if it is one of the offered glyphs.
         */
        void selectCurrent() {
            // Clearing first removes the mark from a previously chosen icon.
            mSelectedItemsIds.clear();
            TypeReportItem item = IconConfigFragment.this.getItem();
            if (item != null && item.getUserIcon() != null && item.getUserIcon().getRelativeUrl() != null) {
                // An icon URL that is not one of the "font:" codes leaves no cell marked.
                for (int i = 0; i < ICONS.length; i++) {
                    if (item.getUserIcon().getRelativeUrl().equals("font:" + ICONS[i][1])) {
                        mSelectedItemsIds.put(i, true);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return ICONS.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the cell's {name, hex code} pair.
            return ICONS[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getSherlockActivity()).inflate(R.layout.row_icon_config, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // SceneRunFragment.hexStringGenerator turns the hex code into the glyph text, and the
            // icon's name is used as a translation key.
            viewHolder.glyph.setText(SceneRunFragment.hexStringGenerator(ICONS[position][1]));
            viewHolder.name.setText(languageManager.translate(ICONS[position][0]));
            // Views are recycled, so both branches must set a background; the selected cell gets
            // the alternative drawable.
            if (mSelectedItemsIds.get(position)) {
                convertView.setBackgroundDrawable(getSherlockActivity().getResources().getDrawable(R.drawable.custom_connect_button_selectable_2));
            } else {
                convertView.setBackgroundDrawable(getSherlockActivity().getResources().getDrawable(R.drawable.custom_connect_button_selectable));
            }
            return convertView;
        }

        class ViewHolder {
            @InjectView(R.id.textViewIconGlyph)
            TextView glyph;
            @InjectView(R.id.textViewIconName)
            TextView name;

            ViewHolder(View v) {
                ButterKnife.inject(this, v);
                // Without an injected typeface the glyph is drawn in the view's default font.
                if (typeface != null) {
                    glyph.setTypeface(typeface);
                }
            }
        }
    }
}
