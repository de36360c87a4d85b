/*
 * Wires KeyPadFragment's view to its fields and click handlers when onCreateView calls
 * ButterKnife.inject. The title, PIN and message text views and the OK button are stored. OK taps
 * go to onOk, the ten digit buttons 0 to 9 all share onDigit, and Clear goes to onClear. Each view
 * is looked up with findRequiredView, which throws if fragment_keypad lacks it. reset, called from
 * onDestroyView, nulls the four fields, but the listeners stay on the views.
 */
package com.aldato.appv2.ui.fragments.security;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

public class KeyPadFragment$$ViewInjector {
  /**
   * target is final so every listener below can call back into the same fragment instance.
   */
  public static void inject(ButterKnife.Finder finder, final com.aldato.appv2.ui.fragments.security.KeyPadFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewKeyPadTitle, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewKeyPadPin, "field 'pinText'");
    target.pinText = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewKeyPadMessage, "field 'message'");
    target.message = (TextView) view;
    // OK is the only button also kept in a field, because onOk disables it and re-enables it
    // around the request.
    view = finder.findRequiredView(source, R.id.buttonKeyOk, "field 'ok' and method 'onOk'");
    target.ok = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // The clicked view is handed on unchanged; onOk does not use it.
          target.onOk(p0);
        }
      });
    // Digit buttons are not stored. onDigit reads the tapped button's own text, so each button's
    // label is the digit it adds to the PIN.
    view = finder.findRequiredView(source, R.id.buttonKey0, "method 'onDigit'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onDigit(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.buttonKey1, "method 'onDigit'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onDigit(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.buttonKey2, "method 'onDigit'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onDigit(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.buttonKey3, "method 'onDigit'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onDigit(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.buttonKey4, "method 'onDigit'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onDigit(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.buttonKey5, "method 'onDigit'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onDigit(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.buttonKey6, "method 'onDigit'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onDigit(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.buttonKey7, "method 'onDigit'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onDigit(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.buttonKey8, "method 'onDigit'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onDigit(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.buttonKey9, "method 'onDigit'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onDigit(p0);
        }
      });
    // Clear removes one digit per tap rather than the whole PIN.
    view = finder.findRequiredView(source, R.id.buttonKeyClear, "method 'onClear'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClear(p0);
        }
      });
  }

  /**
   * After this the fragment's text views and button are null. That is why the callback posted by
   * onOk checks ok and message before touching them.
   */
  public static void reset(com.aldato.appv2.ui.fragments.security.KeyPadFragment target) {
    target.title = null;
    target.pinText = null;
    target.message = null;
    target.ok = null;
  }
}
