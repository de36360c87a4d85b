package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the push-messaging client, which no registry serves: only the members the app
 * calls. A message's type is its "message_type" extra, or a plain data message when it has none.
 */
public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_GCM = "gcm";

    private GoogleCloudMessaging() {
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        // Unlike the library, no shared instance.
        return new GoogleCloudMessaging();
    }

    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type == null ? MESSAGE_TYPE_GCM : type;
    }
}
