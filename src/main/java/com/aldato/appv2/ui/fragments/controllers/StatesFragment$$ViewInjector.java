/*
 * Looks up each view the states screen needs by its layout id, casts it to the field's type and
 * stores it on the fragment. It then routes clicks on the values layout to the fragment's click
 * handler, and reset clears the same four fields.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;
import com.aldato.controller.StateController;

public class StatesFragment$$ViewInjector {
  /**
   * Each lookup is required, so a missing id fails here with the quoted field name instead of
   * leaving the field null.
   */
  public static void inject(final ButterKnife.Finder finder, final StatesFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewStateValue, "field 'valueTextView'");
    target.valueTextView = (CustomTextView) view;
    view = finder.findRequiredView(source, R.id.stateController, "field 'stateController'");
    target.stateController = (StateController) view;
    view = finder.findRequiredView(source, R.id.textView2CurrentMode, "field 'textView2Current'");
    target.textView2Current = (TextView) view;
    view = finder.findRequiredView(source, R.id.layoutValues, "field 'layoutValues' and method 'onValueTextClick'");
    target.layoutValues = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onValueTextClick(p0);
        }
      });
  }

  /**
   * Nulls the four fields set by inject, so inject must run again before they are used.
   */
  public static void reset(StatesFragment target) {
    target.valueTextView = null;
    target.stateController = null;
    target.textView2Current = null;
    target.layoutValues = null;
  }
}
