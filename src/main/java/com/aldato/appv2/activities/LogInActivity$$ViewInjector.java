/*
 * Binds LogInActivity's five views by id, routes clicks on the sign-in button to onLogIn, and
 * nulls the fields on reset.
 */
package com.aldato.appv2.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

/**
 * Binds the views and the sign-in click of LogInActivity.
 */
public class LogInActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LogInActivity target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the inflated layout, and its message
    // names the field.
    view = finder.findRequiredView(source, R.id.editTextAddress, "field 'address'");
    target.address = (EditText) view;
    view = finder.findRequiredView(source, R.id.editTextUser, "field 'user'");
    target.user = (EditText) view;
    view = finder.findRequiredView(source, R.id.editTextPassword, "field 'password'");
    target.password = (EditText) view;
    // The button view is both stored in the field and given the listener; target is final so the
    // anonymous listener can call onLogIn.
    view = finder.findRequiredView(source, R.id.buttonLogIn, "field 'logIn' and method 'onLogIn'");
    target.logIn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onLogIn();
        }
      });
    view = finder.findRequiredView(source, R.id.textViewLogInError, "field 'error'");
    target.error = (TextView) view;
  }

  /**
   * Only the field references are dropped; the listener stays on the button view.
   */
  public static void reset(LogInActivity target) {
    target.address = null;
    target.user = null;
    target.password = null;
    target.logIn = null;
    target.error = null;
  }
}
