/*
 * Binds a BlinderFragment to the views of its layout and later lets them go. inject asks the
 * finder for each required view by id inside source, casts it to the field's declared type and
 * stores it on target. The text argument names the field or method in the error ButterKnife raises
 * when that id is absent. reset clears the same fields again.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;
import com.aldato.controller.VerticalSeekBar;

public class BlinderFragment$$ViewInjector {
  /**
   * Each result is cast without a check, so an id bound to a different view class fails with a
   * ClassCastException at the matching cast.
   */
  public static void inject(ButterKnife.Finder finder, final BlinderFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'");
    target.seekBar = (VerticalSeekBar) view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imageView2, "field 'imageView2'");
    target.imageView2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imageView3, "field 'imageView3'");
    target.imageView3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imageView4, "field 'imageView4'");
    target.imageView4 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imageView5, "field 'imageView5'");
    target.imageView5 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imageView6, "field 'imageView6'");
    target.imageView6 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imageView7, "field 'imageView7'");
    target.imageView7 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imageView8, "field 'imageView8'");
    target.imageView8 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imageView9, "field 'imageView9'");
    target.imageView9 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imageView10, "field 'imageView10'");
    target.imageView10 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textViewPercentage, "field 'textViewPercentage'");
    target.textViewPercentage = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewOpenClosePosition, "field 'textViewOpenClosePosition'");
    target.textViewOpenClosePosition = (TextView) view;
    // layoutValues is looked up only to attach a click listener. No field keeps it, and every
    // click is passed to target.onValueTextClick with the clicked view.
    view = finder.findRequiredView(source, R.id.layoutValues, "method 'onValueTextClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onValueTextClick(p0);
        }
      });
  }

  /**
   * Nulls exactly the thirteen fields that inject sets. The listener placed on layoutValues stays
   * attached to that view.
   */
  public static void reset(BlinderFragment target) {
    target.seekBar = null;
    target.imageView = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.imageView4 = null;
    target.imageView5 = null;
    target.imageView6 = null;
    target.imageView7 = null;
    target.imageView8 = null;
    target.imageView9 = null;
    target.imageView10 = null;
    target.textViewPercentage = null;
    target.textViewOpenClosePosition = null;
  }
}
