/*
 * Binds the eight views an SControllerFragment reads, looking each up by resource id in the given
 * source and casting it to the field's type, and clears those fields again. inject has to run
 * before the fragment touches any of these fields, and reset drops every reference that inject
 * set.
 */
package com.aldato.appv2.ui.fragments.security;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;
import com.aldato.controller.SecurityController;

public class SControllerFragment$$ViewInjector {
  /**
   * Each lookup is required, so a missing id fails with the quoted field description. A view of
   * another type fails at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.aldato.appv2.ui.fragments.security.SControllerFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView6, "field 'currentStatus'");
    target.currentStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.textView2, "field 'arm'");
    target.arm = (TextView) view;
    view = finder.findRequiredView(source, R.id.textView4, "field 'home'");
    target.home = (TextView) view;
    view = finder.findRequiredView(source, R.id.textView3, "field 'arm2'");
    target.arm2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.textView5, "field 'away'");
    target.away = (TextView) view;
    view = finder.findRequiredView(source, R.id.textView, "field 'disarm'");
    target.disarm = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewAlarmStatus, "field 'statusText'");
    target.statusText = (TextView) view;
    // The cast means R.id.securityController must be a SecurityController in the layout.
    view = finder.findRequiredView(source, R.id.securityController, "field 'securityController'");
    target.securityController = (SecurityController) view;
  }

  /**
   * Nulls the same eight fields that inject sets.
   */
  public static void reset(com.aldato.appv2.ui.fragments.security.SControllerFragment target) {
    target.currentStatus = null;
    target.arm = null;
    target.home = null;
    target.arm2 = null;
    target.away = null;
    target.disarm = null;
    target.statusText = null;
    target.securityController = null;
  }
}
