/*
 * Binds the five views of one forecast day row into a WeatherFragment.Adapter.ViewHolderChildren,
 * and clears them again. Each view is required and is cast to TextView, or to ImageView for the
 * icon.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

public class WeatherFragment$Adapter$ViewHolderChildren$$ViewInjector {
  /**
   * Runs from the ViewHolderChildren constructor. R.id.textViewDate and R.id.textViewLow are also
   * used by the group row binder, but each lookup searches only the source row it is given.
   */
  public static void inject(ButterKnife.Finder finder, final com.aldato.appv2.ui.fragments.controllers.WeatherFragment.Adapter.ViewHolderChildren target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewDay, "field 'textViewDay'");
    target.textViewDay = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textViewDate, "field 'textViewDate'");
    target.textViewDate = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textViewHighTemp, "field 'textViewHighTemp'");
    target.textViewHighTemp = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.imageViewMeteo, "field 'imageViewMeteo'");
    target.imageViewMeteo = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.textViewLow, "field 'textViewLow'");
    target.textViewLow = (android.widget.TextView) view;
  }

  /**
   * Nulls the same five fields that inject sets.
   */
  public static void reset(com.aldato.appv2.ui.fragments.controllers.WeatherFragment.Adapter.ViewHolderChildren target) {
    target.textViewDay = null;
    target.textViewDate = null;
    target.textViewHighTemp = null;
    target.imageViewMeteo = null;
    target.textViewLow = null;
  }
}
