/*
 * Binds the DefaultFragment list view from a layout: inject looks up the required view with id
 * listViewDefault in the source and stores it in target.listView, and reset clears that field so
 * the fragment drops the reference.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

public class DefaultFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.aldato.appv2.ui.fragments.controllers.DefaultFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listViewDefault, "field 'listView'");
    target.listView = (ListView) view;
  }

  public static void reset(com.aldato.appv2.ui.fragments.controllers.DefaultFragment target) {
    target.listView = null;
  }
}
