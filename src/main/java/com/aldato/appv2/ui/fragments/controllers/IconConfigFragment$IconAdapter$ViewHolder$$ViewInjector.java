/*
 * Copies one icon cell's glyph and name text views into its ViewHolder by id, and clears them
 * again.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

/**
 * Binds the glyph and the name of an icon cell.
 */
public class IconConfigFragment$IconAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.aldato.appv2.ui.fragments.controllers.IconConfigFragment.IconAdapter.ViewHolder target, Object source) {
    View view;
    // Each required lookup fails when its id is absent from the cell view and names the field; the
    // casts assume TextViews.
    view = finder.findRequiredView(source, R.id.textViewIconGlyph, "field 'glyph'");
    target.glyph = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewIconName, "field 'name'");
    target.name = (TextView) view;
  }

  public static void reset(com.aldato.appv2.ui.fragments.controllers.IconConfigFragment.IconAdapter.ViewHolder target) {
    // Drops the holder's references to the cell's views.
    target.glyph = null;
    target.name = null;
  }
}
