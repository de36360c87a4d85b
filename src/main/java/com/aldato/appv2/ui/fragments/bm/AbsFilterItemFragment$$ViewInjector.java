/*
 * Binds AbsFilterItemFragment's views from a layout source after the parent AbsItemFragment
 * bindings, and clears them again in reset. Each view is required, so a missing id fails at inject
 * time. The room list also gets an item-click listener that passes only the position on to
 * onRoomItemClick.
 */
package com.aldato.appv2.ui.fragments.bm;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.aldato.appv2.R;

public class AbsFilterItemFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AbsFilterItemFragment target, Object source) {
    AbsItemFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.textViewBrowserManagerFilterText, "field 'textViewFilterName'");
    target.textViewFilterName = (TextView) view;
    view = finder.findRequiredView(source, R.id.listViewBrowserManageSlipUpListView, "field 'listViewRoom' and method 'onRoomItemClick'");
    target.listViewRoom = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
          target.onRoomItemClick(position);
        }
      });
    view = finder.findRequiredView(source, R.id.baseItemLayout, "field 'slidingUpPanelLayout'");
    target.slidingUpPanelLayout = (SlidingUpPanelLayout) view;
  }

  /**
   * Clears the parent's references first and then this fragment's three views, so nothing keeps
   * the old layout's views alive.
   */
  public static void reset(AbsFilterItemFragment target) {
    AbsItemFragment$$ViewInjector.reset(target);
    target.textViewFilterName = null;
    target.listViewRoom = null;
    target.slidingUpPanelLayout = null;
  }
}
