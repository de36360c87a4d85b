/*
 * Binds WeatherFragment's list view and progress bar from the source view, and clears them again.
 * findRequiredView throws when an id is absent, and the field description it is given names that
 * field in the error.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

/**
 * reset nulls both fields, so the fragment keeps no references to views it no longer shows.
 */
public class WeatherFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.aldato.appv2.ui.fragments.controllers.WeatherFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.expandableListView, "field 'listView'");
    target.listView = (com.aldato.appv2.ui.fragments.settings.AnimatedExpandableListView) view;
    view = finder.findRequiredView(source, R.id.progressBarWeather, "field 'progressBar'");
    target.progressBar = (android.widget.ProgressBar) view;
  }

  public static void reset(com.aldato.appv2.ui.fragments.controllers.WeatherFragment target) {
    target.listView = null;
    target.progressBar = null;
  }
}
