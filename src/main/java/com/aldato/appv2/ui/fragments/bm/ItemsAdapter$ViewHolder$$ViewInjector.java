/*
 * Binds the six view fields of an ItemsAdapter.ViewHolder to the views with matching ids inside
 * source, and clears them again. inject must run before any holder field is read, and reset sets
 * every field back to null so the holder stops referring to those views.
 */
package com.aldato.appv2.ui.fragments.bm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

public class ItemsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ItemsAdapter.ViewHolder target, Object source) {
    View view;
    // Each lookup fails at once if the id is missing from source; the quoted text names the field
    // for that error message.
    view = finder.findRequiredView(source, R.id.textViewBrowserRightName, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewDescription, "field 'description'");
    target.description = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageViewRightBrowserStatus, "field 'imageStatus'");
    target.imageStatus = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imageViewUiType, "field 'uiType'");
    target.uiType = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textViewValue, "field 'masterValue'");
    target.masterValue = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewFont, "field 'fontIcon'");
    target.fontIcon = (TextView) view;
  }

  /**
   * Sets the same six fields that inject assigns.
   */
  public static void reset(ItemsAdapter.ViewHolder target) {
    target.name = null;
    target.description = null;
    target.imageStatus = null;
    target.uiType = null;
    target.masterValue = null;
    target.fontIcon = null;
  }
}
