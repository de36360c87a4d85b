/*
 * Runs sign-in. onCreate injects dependencies, binds the views, translates the annotated ones and
 * refills the last address from preferences. onLogIn validates the input, saves the address and,
 * on the executor, asks the REST client to log in. After a successful login it loads the box's
 * structure and values, and showResult then opens the browser on the UI thread or shows why the
 * attempt failed.
 */
package com.aldato.appv2.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.aldato.appv2.AldatoApplication;
import com.aldato.appv2.R;
import com.aldato.translation.LanguageManager;
import com.aldato.translation.Translated;
import com.aldato.translation.TranslatedHint;
import com.aldato.v2.client.ApiV2RestTemplate;
import com.aldato.v2.client.LoginCallback;

import java.util.concurrent.ExecutorService;

import javax.inject.Inject;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

/**
 * The start: signs in to the box at the address the user gives, loads the box's data and opens the
 * browser.
 */
public class LogInActivity extends SherlockActivity {

    @Inject
    LanguageManager languageManager;
    @Inject
    ApiV2RestTemplate restTemplate;
    @Inject
    ExecutorService executor;

    @TranslatedHint
    @InjectView(R.id.editTextAddress)
    EditText address;
    @TranslatedHint
    @InjectView(R.id.editTextUser)
    EditText user;
    @TranslatedHint
    @InjectView(R.id.editTextPassword)
    EditText password;
    @Translated
    @InjectView(R.id.buttonLogIn)
    Button logIn;
    @InjectView(R.id.textViewLogInError)
    TextView error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AldatoApplication) getApplication()).getObjectGraph().inject(this);
        setContentView(R.layout.activity_log_in);
        ButterKnife.inject(this);
        // Runs after ButterKnife.inject, because the annotated views must be bound before they can
        // be translated.
        languageManager.translateFields(this);
        address.setText(getSharedPreferences(ApiV2RestTemplate.PREFERENCES, MODE_PRIVATE).getString(ApiV2RestTemplate.ADDRESS, ""));
    }

    @OnClick(R.id.buttonLogIn)
    void onLogIn() {
        // Address and user are trimmed but the password is used as typed; if any of the three is
        // empty, a message is shown and nothing is sent.
        final String box = address.getText().toString().trim();
        final String name = user.getText().toString().trim();
        final String secret = password.getText().toString();
        if (box.isEmpty() || name.isEmpty() || secret.isEmpty()) {
            error.setText(languageManager.translate("empty_field"));
            return;
        }
        error.setText("");
        // Disabled so a second sign-in cannot start while one is running; showResult enables it
        // again in both outcomes.
        logIn.setEnabled(false);
        SharedPreferences.Editor editor = getSharedPreferences(ApiV2RestTemplate.PREFERENCES, MODE_PRIVATE).edit();
        // Saved before the attempt, so the address is prefilled next time even if the sign-in
        // fails.
        editor.putString(ApiV2RestTemplate.ADDRESS, box).commit();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                restTemplate.login(name, secret, new LoginCallback() {
                    @Override
                    public void loginSuccessful() {
                        // The data loads run in this callback, and a failure there counts as a
                        // connection error even though the login itself succeeded.
                        try {
                            BrowserManagerActivity.loadStructure((AldatoApplication) getApplication());
                            BrowserManagerActivity.loadValues((AldatoApplication) getApplication());
                            showResult(null);
                        } catch (Exception e) {
                            showResult(languageManager.translate("connection_error"));
                        }
                    }

                    @Override
                    public void loginFailed(String errorMessage) {
                        // The server's message is used as a translation key; a null message falls
                        // back to connection_error.
                        showResult(languageManager.translate(errorMessage == null ? "connection_error" : errorMessage));
                    }
                });
            }
        });
    }

    /**
     * Opens the browser, or shows why the sign-in failed.
     */
    private void showResult(final String message) {
        // The views may only be touched on the UI thread, and the callbacks may run elsewhere.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logIn.setEnabled(true);
                if (message != null) {
                    error.setText(message);
                } else {
                    startActivity(new Intent(LogInActivity.this, BrowserManagerActivity.class));
                }
            }
        });
    }
}
