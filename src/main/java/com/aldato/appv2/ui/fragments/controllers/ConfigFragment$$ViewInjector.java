/*
 * Finds the required listViewConfig view and stores it in ConfigFragment.listView, and reset sets
 * the field back to null.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

/**
 * Binds the attribute list of ConfigFragment's layout.
 */
public class ConfigFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ConfigFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listViewConfig, "field 'listView'");
    target.listView = (ListView) view;
  }

  public static void reset(ConfigFragment target) {
    target.listView = null;
  }
}
