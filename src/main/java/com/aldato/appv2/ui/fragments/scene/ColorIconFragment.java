package com.aldato.appv2.ui.fragments.scene;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnItemClick;

import com.aldato.appv2.R;

import javax.inject.Inject;

/**
 * Second page of the scene editor: the colours and the icon-font glyphs a scene can have. A tap
 * posts a ColorIconEvent; nothing is sent to the box before Save.
 */
public class ColorIconFragment extends BaseSceneFragment {

    /**
     * The first one is the colour a new scene gets (R.color.default_scenes_color).
     */
    static final String[] COLORS = {
            "#a44b1f", "#d32f2f", "#c2185b", "#7b1fa2", "#512da8", "#303f9f",
            "#1976d2", "#0288d1", "#0097a7", "#00796b", "#388e3c", "#689f38",
            "#afb42b", "#fbc02d", "#ffa000", "#f57c00", "#5d4037", "#616161"
    };

    /**
     * Hex code points of the icon font's glyphs; "e602" is the one a new scene gets.
     */
    static final String[] ICONS;

    static {
        // 32 code points, 0xe600 to 0xe61f. toHexString gives lowercase hex with no leading zeros,
        // so 0xe602 becomes "e602", which matches the default icon.
        ICONS = new String[32];
        for (int i = 0; i < ICONS.length; i++) {
            ICONS[i] = Integer.toHexString(0xe600 + i);
        }
    }

    @Inject
    Typeface typeface;

    @InjectView(R.id.gridViewColors)
    GridView gridViewColors;

    @InjectView(R.id.gridViewIcons)
    GridView gridViewIcons;

    public ColorIconFragment() {
    }

    @Override
    protected int getResourceView() {
        return R.layout.fragment_scene_color_icon;
    }

    @Override
    protected void onPostViewCreate() {
        // Each adapter wraps the same array its click handler reads, so a grid position is
        // directly an index into COLORS or ICONS.
        gridViewColors.setAdapter(new ChoiceAdapter(COLORS, false));
        gridViewIcons.setAdapter(new ChoiceAdapter(ICONS, true));
    }

    @OnItemClick(R.id.gridViewColors)
    public void onColorClick(int position) {
        // position is an index into COLORS because this grid's adapter wraps that array.
        eventBus.post(new ColorIconEvent(ColorIconEvent.ColorIcon.COLOR, COLORS[position]));
    }

    @OnItemClick(R.id.gridViewIcons)
    public void onIconClick(int position) {
        // position is an index into ICONS because this grid's adapter wraps that array.
        eventBus.post(new ColorIconEvent(ColorIconEvent.ColorIcon.ICON, ICONS[position]));
    }

    /**
     * A cell is a colour swatch, or a glyph on the default scene colour.
     */
    private class ChoiceAdapter extends BaseAdapter {

        private final String[] values;
        private final boolean icons;

        ChoiceAdapter(String[] values, boolean icons) {
            this.values = values;
            this.icons = icons;
        }

        @Override
        public int getCount() {
            return values.length;
        }

        @Override
        public String getItem(int position) {
            return values[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled, so each branch sets both the text and the background, and a
            // reused cell carries nothing from its previous binding.
            TextView cell = (TextView) convertView;
            if (cell == null) {
                cell = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_scene_color_icon, parent, false);
            }
            if (icons) {
                cell.setTypeface(typeface);
                cell.setText(SceneRunFragment.hexStringGenerator(values[position]));
                cell.setBackgroundColor(parent.getContext().getResources().getColor(R.color.default_scenes_color));
            } else {
                cell.setText("");
                // Color.parseColor throws on a malformed string; every COLORS entry has the
                // "#rrggbb" form.
                cell.setBackgroundColor(Color.parseColor(values[position]));
            }
            return cell;
        }
    }
}
