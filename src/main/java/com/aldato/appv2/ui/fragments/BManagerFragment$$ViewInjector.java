/*
 * Binds the header views of a BManagerFragment from an inflated layout and clears them again.
 * inject finds each view by resource id in source through the finder and casts it to the field's
 * type. reset sets every bound field back to null, so the fragment no longer references views
 * after its layout is gone.
 */
package com.aldato.appv2.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.viewpagerindicator.CirclePageIndicator;
import com.aldato.appv2.R;
import com.aldato.appv2.ui.fragments.controllers.CustomViewPager;

public class BManagerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.aldato.appv2.ui.fragments.BManagerFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted field name goes into that
    // error; a view of another class fails at the cast instead.
    view = finder.findRequiredView(source, R.id.textViewBrowserRightName, "field 'name'");
    target.name = (TextView) view;

    view = finder.findRequiredView(source, R.id.textViewDescription, "field 'description'");
    target.description = (TextView) view;

    view = finder.findRequiredView(source, R.id.textViewValue, "field 'masterValue'");
    target.masterValue = (TextView) view;

    view = finder.findRequiredView(source, R.id.imageViewRightBrowserStatus, "field 'imageStatus'");
    target.imageStatus = (ImageView) view;

    view = finder.findRequiredView(source, R.id.textViewFont, "field 'font'");
    target.font = (TextView) view;

    view = finder.findRequiredView(source, R.id.imageViewUiType, "field 'uiType'");
    target.uiType = (ImageView) view;

    view = finder.findRequiredView(source, R.id.viewPagerManager, "field 'viewPager'");
    target.viewPager = (CustomViewPager) view;

    view = finder.findRequiredView(source, R.id.titles, "field 'circlePageIndicator'");
    target.circlePageIndicator = (CirclePageIndicator) view;

  }

  public static void reset(com.aldato.appv2.ui.fragments.BManagerFragment target) {
    target.name = null;
    target.description = null;
    target.masterValue = null;
    target.imageStatus = null;
    target.font = null;
    target.uiType = null;
    target.viewPager = null;
    target.circlePageIndicator = null;
  }
}
