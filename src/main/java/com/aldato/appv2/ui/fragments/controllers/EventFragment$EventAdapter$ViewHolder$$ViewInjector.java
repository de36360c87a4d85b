/*
 * Copies one event row's three text views into its ViewHolder by id, and clears them again.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

/**
 * Binds the date, name and value of an event row.
 */
public class EventFragment$EventAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.aldato.appv2.ui.fragments.controllers.EventFragment.EventAdapter.ViewHolder target, Object source) {
    View view;
    // Each required lookup fails when its id is absent from the row view and names the field in
    // its message; the casts assume TextViews.
    view = finder.findRequiredView(source, R.id.textViewEventDate, "field 'date'");
    target.date = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewEventName, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewEventValue, "field 'value'");
    target.value = (TextView) view;
  }

  public static void reset(com.aldato.appv2.ui.fragments.controllers.EventFragment.EventAdapter.ViewHolder target) {
    // Leaves the holder with no view references.
    target.date = null;
    target.name = null;
    target.value = null;
  }
}
