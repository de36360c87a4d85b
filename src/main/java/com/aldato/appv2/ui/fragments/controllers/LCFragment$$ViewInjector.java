/*
 * Connects LCFragment's dial, percentage label and level label to the inflated layout by id, and
 * detaches them again.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;
import com.aldato.controller.CustomSeekBar;

/**
 * Binds the views of LCFragment's layout to its fields.
 */
public class LCFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LCFragment target, Object source) {
    View view;
    // Each required lookup fails when its id is missing from source and names the field; the casts
    // assume the layout holds a CustomSeekBar and two TextViews.
    view = finder.findRequiredView(source, R.id.customSeekBarLC, "field 'customSeekBar'");
    target.customSeekBar = (CustomSeekBar) view;
    view = finder.findRequiredView(source, R.id.textViewPercentageLC, "field 'textViewPercentage'");
    target.textViewPercentage = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewLevelLC, "field 'textViewLevel'");
    target.textViewLevel = (TextView) view;
  }

  public static void reset(LCFragment target) {
    // Nulls all three fields, so the fragment's methods that use these views must not run
    // afterwards.
    target.customSeekBar = null;
    target.textViewPercentage = null;
    target.textViewLevel = null;
  }
}
