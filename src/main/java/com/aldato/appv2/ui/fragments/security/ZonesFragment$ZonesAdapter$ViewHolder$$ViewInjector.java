/*
 * Fills a zone row's holder with the name and state text views and the bypass check box from one
 * inflated row_zone view, each time a ViewHolder is built through ButterKnife.inject. Each lookup
 * throws if the row layout lacks the view. reset nulls all three fields.
 */
package com.aldato.appv2.ui.fragments.security;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

public class ZonesFragment$ZonesAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.aldato.appv2.ui.fragments.security.ZonesFragment.ZonesAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewZoneName, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewZoneState, "field 'state'");
    target.state = (TextView) view;
    view = finder.findRequiredView(source, R.id.checkBoxZoneBypass, "field 'bypass'");
    target.bypass = (CheckBox) view;
  }

  public static void reset(com.aldato.appv2.ui.fragments.security.ZonesFragment.ZonesAdapter.ViewHolder target) {
    target.name = null;
    target.state = null;
    target.bypass = null;
  }
}
