/*
 * Binds RGBCFragment's view fields and click handlers to views found in a source through a
 * ButterKnife Finder, and clears those fields again. inject looks up each required view by id and
 * casts it into the target's field. For the two switch images it also installs listeners that
 * forward clicks to the fragment's handler methods. inject must run before the fragment touches
 * these fields.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;
import com.aldato.controller.CustomSeekBar;

public class RGBCFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RGBCFragment target, Object source) {
    View view;
    // The description string names the field and method in the error findRequiredView raises when
    // source has no view with that id, so a layout lacking any of these five ids fails at
    // injection time.
    view = finder.findRequiredView(source, R.id.customSeeBarRGB, "field 'customSeekBar'");
    target.customSeekBar = (CustomSeekBar) view;
    view = finder.findRequiredView(source, R.id.imageButTempSwitch, "field 'wcSwitch' and method 'onTempSwitchClick'");
    target.wcSwitch = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onTempSwitchClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.imageButColorSwitch, "field 'colorSwitch' and method 'onColorSwitchClick'");
    target.colorSwitch = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onColorSwitchClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.textViewIlluminationText, "field 'currentIlluminationText'");
    target.currentIlluminationText = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewPercentageRGB, "field 'textViewPerValue'");
    target.textViewPerValue = (TextView) view;
  }

  /**
   * Nulls the five fields so the fragment keeps no view references; the click listeners set by
   * inject are left on the views.
   */
  public static void reset(RGBCFragment target) {
    target.customSeekBar = null;
    target.wcSwitch = null;
    target.colorSwitch = null;
    target.currentIlluminationText = null;
    target.textViewPerValue = null;
  }
}
