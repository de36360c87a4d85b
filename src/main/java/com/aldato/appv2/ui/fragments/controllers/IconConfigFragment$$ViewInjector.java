/*
 * Copies the icon page's title and grid from the inflated layout into IconConfigFragment's fields,
 * and clears them again.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

/**
 * Binds the title and the icon grid of IconConfigFragment's layout.
 */
public class IconConfigFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IconConfigFragment target, Object source) {
    View view;
    // Each required lookup fails when its id is absent from source and names the field in the
    // message.
    view = finder.findRequiredView(source, R.id.textViewIconTitle, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.gridViewIcons, "field 'gridView'");
    target.gridView = (GridView) view;
  }

  public static void reset(IconConfigFragment target) {
    // After this, the fragment holds no view references.
    target.title = null;
    target.gridView = null;
  }
}
