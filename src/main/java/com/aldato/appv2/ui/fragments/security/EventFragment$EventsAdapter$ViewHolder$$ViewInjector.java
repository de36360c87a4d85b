/*
 * Fills a row holder's date and text views from one inflated row_security_event view. The
 * EventsAdapter ViewHolder constructor runs it through ButterKnife.inject once per new row, so
 * recycled rows reuse the bound views. reset nulls both fields.
 */
package com.aldato.appv2.ui.fragments.security;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

public class EventFragment$EventsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.aldato.appv2.ui.fragments.security.EventFragment.EventsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewEventDate, "field 'date'");
    target.date = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewEventText, "field 'text'");
    target.text = (TextView) view;
  }

  public static void reset(com.aldato.appv2.ui.fragments.security.EventFragment.EventsAdapter.ViewHolder target) {
    target.date = null;
    target.text = null;
  }
}
