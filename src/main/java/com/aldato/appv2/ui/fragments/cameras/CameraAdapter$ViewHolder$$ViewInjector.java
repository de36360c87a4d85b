/*
 * Looks up the camera row's thumbnail image and name text as required views and stores them in
 * CameraAdapter.ViewHolder; reset sets both back to null.
 */
package com.aldato.appv2.ui.fragments.cameras;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

public class CameraAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.aldato.appv2.ui.fragments.cameras.CameraAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageViewCamThumb, "field 'thumbnail'");
    target.thumbnail = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textViewCamName, "field 'name'");
    target.name = (TextView) view;
  }

  public static void reset(com.aldato.appv2.ui.fragments.cameras.CameraAdapter.ViewHolder target) {
    target.thumbnail = null;
    target.name = null;
  }
}
