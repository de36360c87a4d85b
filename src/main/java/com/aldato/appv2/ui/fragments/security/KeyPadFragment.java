/*
 * Keeps the typed digits in a StringBuilder and shows them only as dots. onOk takes the digits,
 * clears them and disables OK, then asks the box on the executor to open a session. The answer
 * comes back through the Handler, which re-enables OK and then either posts the session event on
 * the default EventBus or shows a translated error. onDestroyView can reset the views while a
 * request is out, so the callback checks them for null.
 */
package com.aldato.appv2.ui.fragments.security;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.aldato.appv2.AldatoApplication;
import com.aldato.appv2.R;
import com.aldato.translation.LanguageManager;
import com.aldato.v2.client.ApiV2RestTemplate;
import com.aldato.v2.client.RestObjectException;

import java.util.concurrent.ExecutorService;

import javax.inject.Inject;

import de.greenrobot.event.EventBus;

/**
 * The PIN keypad SMFragment shows before an arm or disarm request when no security session is
 * open. A PIN the box accepts opens the session and posts SecurityEvent SECURE_SESSION; a refused
 * one shows the box's error and the keypad waits for the next try.
 */
public class KeyPadFragment extends Fragment {

    private static final String TAG = KeyPadFragment.class.getSimpleName();

    @Inject ApiV2RestTemplate restTemplate;
    @Inject ExecutorService executor;
    @Inject LanguageManager languageManager;

    @InjectView(R.id.textViewKeyPadTitle) TextView title;
    @InjectView(R.id.textViewKeyPadPin) TextView pinText;
    @InjectView(R.id.textViewKeyPadMessage) TextView message;
    @InjectView(R.id.buttonKeyOk) Button ok;

    /**
     * Created with the fragment, on the thread that builds it, so results from the executor are
     * handled back on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Holds only the digits typed since the last OK, and reaches the view only as dots.
     */
    private final StringBuilder pin = new StringBuilder();

    public KeyPadFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AldatoApplication) getActivity().getApplication()).getObjectGraph().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keypad, container, false);
        ButterKnife.inject(this, view);
        title.setText(languageManager.translate("enter_pin"));
        ok.setText(languageManager.translate("ok"));
        showPin();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @OnClick({R.id.buttonKey0, R.id.buttonKey1, R.id.buttonKey2, R.id.buttonKey3, R.id.buttonKey4,
            R.id.buttonKey5, R.id.buttonKey6, R.id.buttonKey7, R.id.buttonKey8, R.id.buttonKey9})
    void onDigit(View view) {
        // Appends the tapped button's label, so the layout's button text decides which digit is
        // added.
        pin.append(((Button) view).getText());
        // Typing clears any error left from the last try.
        message.setText("");
        showPin();
    }

    @OnClick(R.id.buttonKeyClear)
    void onClear(View view) {
        // On an empty PIN, Clear does nothing.
        if (pin.length() > 0) pin.setLength(pin.length() - 1);
        showPin();
    }

    @OnClick(R.id.buttonKeyOk)
    void onOk(View view) {
        // OK on an empty PIN sends nothing and shows no error.
        if (pin.length() == 0) return;
        final String entered = pin.toString();
        // The PIN is cleared before the answer comes, so a refused PIN must be typed again in
        // full.
        pin.setLength(0);
        showPin();
        ok.setEnabled(false);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    // A null answer counts as a refused PIN.
                    if (restTemplate.openSecuritySession(entered) == null) error = "wrong_pin";
                } catch (RestObjectException e) {
                    Log.d(TAG, "", e);
                    // The box's own error key is shown when the response carries one; otherwise a
                    // connection error is shown.
                    error = e.getResponseBody() != null && e.getResponseBody().getError() != null
                            ? e.getResponseBody().getError() : "connection_error";
                } catch (Exception e) {
                    Log.d(TAG, "", e);
                    error = "connection_error";
                }
                final String shown = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok != null) ok.setEnabled(true);
                        if (shown == null) {
                            if (message != null) message.setText("");
                            SecurityEvent event = new SecurityEvent();
                            event.setEventType(SecurityEvent.SecurityEnum.SECURE_SESSION);
                            // Posted on the default bus, not on an injected one.
                            EventBus.getDefault().post(event);
                        } else if (message != null) {
                            message.setText(languageManager.translate(shown));
                        }
                    }
                });
            }
        });
    }

    private void showPin() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < pin.length(); i++) dots.append('\u2022');
        pinText.setText(dots);
    }
}
