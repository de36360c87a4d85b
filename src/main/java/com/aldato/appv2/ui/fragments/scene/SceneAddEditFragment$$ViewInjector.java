/*
 * Binds the views of an inflated layout to SceneAddEditFragment's view fields, casting each to its
 * field type, and routes save-button clicks to onClickButton. inject must run after the layout
 * exists, because each lookup requires its view; reset nulls the same five fields.
 */
package com.aldato.appv2.ui.fragments.scene;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

public class SceneAddEditFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.aldato.appv2.ui.fragments.scene.SceneAddEditFragment target, Object source) {
    View view;
    // The page indicator lives under the id titles, not under a name matching the field.
    view = finder.findRequiredView(source, R.id.titles, "field 'circlePageIndicator'");
    target.circlePageIndicator = (com.viewpagerindicator.CirclePageIndicator) view;
    view = finder.findRequiredView(source, R.id.textViewSceneIcon, "field 'icon'");
    target.icon = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.buttonSaveScene, "field 'saveButton' and method 'onClickButton'");
    target.saveButton = (android.widget.Button) view;
    // The listener holds the fragment and forwards the clicked view to onClickButton.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickButton(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.textViewSceneName, "field 'sceneNameText'");
    target.sceneNameText = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.viewPagerSceneEdit, "field 'viewPager'");
    target.viewPager = (com.aldato.appv2.ui.fragments.controllers.CustomViewPager) view;
  }

  /**
   * Drops the view references so the fragment does not keep a destroyed view tree alive.
   */
  public static void reset(com.aldato.appv2.ui.fragments.scene.SceneAddEditFragment target) {
    target.circlePageIndicator = null;
    target.icon = null;
    target.saveButton = null;
    target.sceneNameText = null;
    target.viewPager = null;
  }
}
