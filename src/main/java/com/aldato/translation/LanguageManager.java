package com.aldato.translation;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Looks user texts up by key in the English table that ships with the app (assets/en.properties);
 * a key the table lacks shows the key itself.
 */
public class LanguageManager {

    private static final String TAG = LanguageManager.class.getSimpleName();
    private final Properties texts = new Properties();

    public LanguageManager(Context context) {
        try {
            // Read through a UTF-8 reader, because Properties.load on a raw stream reads ISO
            // 8859-1.
            texts.load(new InputStreamReader(context.getAssets().open("en.properties"), "UTF-8"));
        } catch (IOException e) {
            // With no table, every lookup returns its key.
            Log.e(TAG, "No language table", e);
        }
    }

    public String translate(String key) {
        // The key doubles as the default, so translate("x") gives "x" when the table lacks it.
        return texts.getProperty(key, key);
    }

    public void translateFields(Object object) {
        TranslationHelper.translate(this, object);
    }
}
