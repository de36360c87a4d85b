/*
 * Runs from ButterKnife.inject in BaseSceneFragment.onCreateView, so both grids are set before
 * onPostViewCreate gives them adapters. reset only nulls the two fields.
 */
package com.aldato.appv2.ui.fragments.scene;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

/**
 * Binds the two grids of ColorIconFragment and routes their item clicks.
 */
public class ColorIconFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ColorIconFragment target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks the view, and this text names what needed it in
    // that error.
    view = finder.findRequiredView(source, R.id.gridViewColors, "field 'gridViewColors' and method 'onColorClick'");
    target.gridViewColors = (GridView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
          // Only the tapped position is passed on. onColorClick uses it as an index into COLORS,
          // so the grid must keep the adapter's order.
          target.onColorClick(position);
        }
      });
    view = finder.findRequiredView(source, R.id.gridViewIcons, "field 'gridViewIcons' and method 'onIconClick'");
    target.gridViewIcons = (GridView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
          target.onIconClick(position);
        }
      });
  }

  public static void reset(ColorIconFragment target) {
    target.gridViewColors = null;
    target.gridViewIcons = null;
  }
}
