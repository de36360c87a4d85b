/*
 * Asks ConnectivityManager for the active network each time isOnline is called.
 */
package com.aldato.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the phone has a network connection.
 */
public class InternetConnectionHelper {

    private final Context context;

    public InternetConnectionHelper(Context context) {
        // Keeps the application context, so the helper does not hold an activity.
        this.context = context.getApplicationContext();
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null result means there is no active network.
        return info != null && info.isConnected();
    }
}
