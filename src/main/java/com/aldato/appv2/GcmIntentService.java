/*
 * Handles incoming GCM intents on the IntentService worker thread and shows each real message as a
 * notification. It uses the payload's "subject", "message" and "id" values, and a tap on the
 * notification opens LogInActivity with the GCM_ACTION action. Once handling is finished, the
 * intent is passed back to GcmBroadcastReceiver.completeWakefulIntent.
 */
package com.aldato.appv2;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.aldato.appv2.activities.LogInActivity;

public class GcmIntentService extends IntentService {
    public static final String GCM_ACTION = "GCM_ACTION";
    private static final String TAG = GcmIntentService.class.getSimpleName();

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            String messageType = gcm.getMessageType(intent);

        // Only non-empty payloads of the plain message type produce a notification; other message
        // types fall through to the completion call below.
        if(!extras.isEmpty() && GoogleCloudMessaging.MESSAGE_TYPE_GCM.equals(messageType)){
            Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());

            String title = extras.getString("subject");

            // A missing or empty subject falls back to the app's name resource, so the
            // notification always has a title.
            if(null == title || title.isEmpty()){
                title = getResources().getString(R.string.app_nameMain);
            }

            String msg   = extras.getString("message");
            int msgId;

            // A missing or non-numeric "id" throws here, since Integer.valueOf(null) also fails.
            // For example, "42" gives notification 42, and a later message with "42" replaces it.
            try{
                msgId      = Integer.valueOf(extras.getString("id")).intValue();
            }catch (Exception e){
                // The fallback keeps only the low 32 bits of the clock, so messages without an id
                // usually get distinct notifications instead of overwriting one another.
                msgId      = (int)System.currentTimeMillis();
            }

            sendNotification(title, msg, msgId);
            Log.i(TAG, "Received: " + msg);
        }
        // Reached on every path, including ignored message types.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void sendNotification(CharSequence title, CharSequence msg, final int notificationId) {
        NotificationManager notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(this,LogInActivity.class);
        intent.setAction(GCM_ACTION);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, which is refreshed each time instead of a new one being created.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

        }

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_launcher_2)
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(msg))
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setLights(0xff0000ff, 500, 500)
                    .setContentText(msg);

        builder.setContentIntent(contentIntent);
        notificationManager.notify(notificationId, builder.build());
    }
}
