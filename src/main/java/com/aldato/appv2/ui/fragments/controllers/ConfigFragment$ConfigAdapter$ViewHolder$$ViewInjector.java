/*
 * Stores the row's name, unit, enum-values and writable text views, all looked up as required, in
 * the ConfigAdapter.ViewHolder. reset sets each of the four fields back to null.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

/**
 * Binds the four text views of an attribute's configuration row.
 */
public class ConfigFragment$ConfigAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.aldato.appv2.ui.fragments.controllers.ConfigFragment.ConfigAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewConfigName, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewConfigUnit, "field 'unit'");
    target.unit = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewConfigEnum, "field 'enumValues'");
    target.enumValues = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewConfigWritable, "field 'writable'");
    target.writable = (TextView) view;
  }

  public static void reset(com.aldato.appv2.ui.fragments.controllers.ConfigFragment.ConfigAdapter.ViewHolder target) {
    target.name = null;
    target.unit = null;
    target.enumValues = null;
    target.writable = null;
  }
}
