/*
 * Binds an EnumButtonFragment row holder to its row: inject finds the required button, stores it
 * in the holder and installs a click listener that forwards each click with the clicked view to
 * the holder's onClick, while reset clears only the button field and leaves the listener in place.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

public class EnumButtonFragment$EnumValuesAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.aldato.appv2.ui.fragments.controllers.EnumButtonFragment.EnumValuesAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button, "field 'button' and method 'onClick'");
    target.button = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(com.aldato.appv2.ui.fragments.controllers.EnumButtonFragment.EnumValuesAdapter.ViewHolder target) {
    target.button = null;
  }
}
