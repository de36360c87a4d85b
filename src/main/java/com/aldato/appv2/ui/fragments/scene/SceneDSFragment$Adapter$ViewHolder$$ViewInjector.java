/*
 * Binds one device row's views to its holder: the name text, the value text and the switch. Each
 * checked change of the switch is forwarded to the holder's onSwitch with the button and its new
 * state. reset nulls all three fields.
 */
package com.aldato.appv2.ui.fragments.scene;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

/**
 * A class calling methods to injectStatic specific class views and listeners
 */
public class SceneDSFragment$Adapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.aldato.appv2.ui.fragments.scene.SceneDSFragment.Adapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewDeviceName, "field 'deviceName'");
    target.deviceName = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewValue, "field 'value'");
    target.value = (TextView) view;
    view = finder.findRequiredView(source, R.id.switch1, "field 'aSwitch' and method 'onSwitch'");
    target.aSwitch = (Switch) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          // The button itself is passed on because onSwitch reads the row's position from the
          // button's tag.
          target.onSwitch(p0, p1);
        }
      });
  }

  public static void reset(com.aldato.appv2.ui.fragments.scene.SceneDSFragment.Adapter.ViewHolder target) {
    target.deviceName = null;
    target.value = null;
    target.aSwitch = null;
  }
}
