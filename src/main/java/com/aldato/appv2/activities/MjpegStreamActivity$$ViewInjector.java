/*
 * Looks up the required imageViewMjpeg view in the source, casts it and stores it in
 * MjpegStreamActivity.imageView; reset sets that field back to null.
 */
package com.aldato.appv2.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

public class MjpegStreamActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MjpegStreamActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageViewMjpeg, "field 'imageView'");
    target.imageView = (ImageView) view;
  }

  public static void reset(MjpegStreamActivity target) {
    target.imageView = null;
  }
}
