/*
 * Binds a scene row's four views to a SceneRunFragment row holder and wires its two click
 * handlers. inject looks up each view by id in source, casts it to the field's type and stores it
 * on the target. The icon and run button also get listeners that pass the clicked view to
 * onClickIcon or onClick. reset nulls the four fields.
 */
package com.aldato.appv2.ui.fragments.scene;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

public class SceneRunFragment$ScenesAdapter$ViewHolder$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final SceneRunFragment.ScenesAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field and method
    // in that error.
    view = finder.findRequiredView(source, R.id.textViewSceneIcon, "field 'icon' and method 'onClickIcon'");
    target.icon = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          // The clicked view is passed on so the handler can read the row position stored in its
          // tag.
          target.onClickIcon(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.buttonRunScene, "field 'button' and method 'onClick'");
    target.button = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.textViewSceneName, "field 'textView'");
    target.textView = (TextView) view;
    view = finder.findRequiredView(source, R.id.progressBarRowScenes, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
  }

  /**
   * Only the holder's references are cleared; the listeners stay set on the views.
   */
  public static void reset(SceneRunFragment.ScenesAdapter.ViewHolder target) {
    target.icon = null;
    target.button = null;
    target.textView = null;
    target.progressBar = null;
  }
}
