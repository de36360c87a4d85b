/*
 * Turns each broadcast it receives into a ConnectivityEvent that carries the current online state
 * from InternetConnectionHelper. It posts that event on the default EventBus, so subscribers learn
 * of connection changes without registering for broadcasts themselves.
 */
package com.aldato.appv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.aldato.helper.ConnectivityEvent;
import com.aldato.helper.InternetConnectionHelper;

import de.greenrobot.event.EventBus;

public class ConnectionChangeReceiver extends BroadcastReceiver{

    InternetConnectionHelper internetConnectionHelper;

    @Override
    public void onReceive(Context context, Intent intent) {

        internetConnectionHelper = new InternetConnectionHelper(context);

        Log.d("ConnectionChangeReceiver", "Broadcast Received, action =" + (intent.getAction() == null ? "null" : intent.getAction())
            + ", isInternet? "+ internetConnectionHelper.isOnline());

        ConnectivityEvent event = new ConnectivityEvent(internetConnectionHelper.isOnline());
        // Marks the event as broadcast-driven, so subscribers can tell it apart from events posted
        // elsewhere.
        event.setFromBroadcast(true);

        EventBus.getDefault().post(event);

    }
}
