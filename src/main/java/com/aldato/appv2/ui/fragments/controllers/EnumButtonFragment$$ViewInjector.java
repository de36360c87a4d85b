/*
 * Binds EnumButtonFragment's list view: inject finds the required view with id listView in the
 * source and assigns it to target.listView, and reset nulls that field to drop the reference.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

public class EnumButtonFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.aldato.appv2.ui.fragments.controllers.EnumButtonFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) view;
  }

  public static void reset(com.aldato.appv2.ui.fragments.controllers.EnumButtonFragment target) {
    target.listView = null;
  }
}
