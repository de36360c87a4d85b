/*
 * Binds a DefaultFragment row holder to its row view: inject finds the two required text views for
 * the value and the name and assigns them to the holder, while reset sets both fields back to null
 * so the holder no longer references the row.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

public class DefaultFragment$DefaultAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.aldato.appv2.ui.fragments.controllers.DefaultFragment.DefaultAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewDefaultValue, "field 'defaultValue'");
    target.defaultValue = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewDefaultName, "field 'defaultName'");
    target.defaultName = (TextView) view;
  }

  public static void reset(com.aldato.appv2.ui.fragments.controllers.DefaultFragment.DefaultAdapter.ViewHolder target) {
    target.defaultValue = null;
    target.defaultName = null;
  }
}
