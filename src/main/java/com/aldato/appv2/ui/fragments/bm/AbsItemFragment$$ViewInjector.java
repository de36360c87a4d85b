/*
 * Binds the fragment's right-hand list view from an inflated layout and forwards its row clicks to
 * onRightItemClick by position; reset drops the reference again.
 */
package com.aldato.appv2.ui.fragments.bm;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

public class AbsItemFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.aldato.appv2.ui.fragments.bm.AbsItemFragment target, Object source) {
    View view;
    // The view is required, so the lookup fails when the layout has no listViewBrowserRight.
    view = finder.findRequiredView(source, R.id.listViewBrowserRight, "field 'listViewRight' and method 'onRightItemClick'");
    target.listViewRight = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          // Only the position is passed on; the clicked view and the row id are dropped.
          target.onRightItemClick(p2);
        }
      });
  }

  public static void reset(com.aldato.appv2.ui.fragments.bm.AbsItemFragment target) {
    target.listViewRight = null;
  }
}
