/*
 * Binds CameraActivity's videoViewCamera view to its videoView field, failing when the view is
 * missing, and nulls the field on reset.
 */
package com.aldato.appv2.activities;

import android.view.View;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

public class CameraActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CameraActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.videoViewCamera, "field 'videoView'");
    target.videoView = (VideoView) view;
  }

  public static void reset(CameraActivity target) {
    target.videoView = null;
  }
}
