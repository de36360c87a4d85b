/*
 * Copies the event page's list, progress bar and empty-text view from the inflated layout into
 * EventFragment's fields, and clears them again.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

/**
 * Binds the event list, its progress bar and its empty text of EventFragment's layout.
 */
public class EventFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EventFragment target, Object source) {
    View view;
    // Each required lookup fails when its id is absent from source and names the field in the
    // message, so a layout that lacks a view stops at binding rather than later.
    view = finder.findRequiredView(source, R.id.listViewEvents, "field 'listView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.progressBarEvents, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.textViewNoEvents, "field 'textViewNoEvents'");
    target.textViewNoEvents = (TextView) view;
  }

  public static void reset(EventFragment target) {
    // After this, code that runs later, such as a posted callback, sees null views.
    target.listView = null;
    target.progressBar = null;
    target.textViewNoEvents = null;
  }
}
