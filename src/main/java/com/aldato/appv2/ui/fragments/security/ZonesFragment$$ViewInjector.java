/*
 * Binds the zones list view into ZonesFragment.listView when ButterKnife injects the fragment, and
 * findRequiredView throws if the layout lacks it. reset sets the field back to null.
 */
package com.aldato.appv2.ui.fragments.security;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

public class ZonesFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.aldato.appv2.ui.fragments.security.ZonesFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listViewZones, "field 'listView'");
    target.listView = (ListView) view;
  }

  public static void reset(com.aldato.appv2.ui.fragments.security.ZonesFragment target) {
    target.listView = null;
  }
}
