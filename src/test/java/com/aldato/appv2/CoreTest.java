/*
 * Checks app-wide behaviour outside the browse screens. Signing in must fill the partition
 * repository, and push intents handled by GcmIntentService must raise notifications. A
 * connectivity broadcast must reach EventBus subscribers, the sign-in screen must show its English
 * texts, and TypefaceManager must give a typeface. Each test runs against the fresh box that
 * BoxTest starts and stops around it.
 */
package com.aldato.appv2;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.aldato.BoxTest;
import com.aldato.appv2.activities.LogInActivity;
import com.aldato.helper.ConnectivityEvent;
import com.aldato.model.alarm.Partition;
import com.aldato.model.alarm.PartitionRepository;
import com.aldato.util.TypefaceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CoreTest extends BoxTest {

    /**
     * Collects every ConnectivityEvent delivered to it. EventBus finds onEvent by its name and
     * parameter type, so the method must stay public and keep that signature.
     */
    public static class Subscriber {
        final List<ConnectivityEvent> events = new ArrayList<ConnectivityEvent>();

        public void onEvent(ConnectivityEvent event) {
            events.add(event);
        }
    }

    @Test
    public void signInFetchesTheAlarmPartitions() {
        // The partition is read right after signIn returns. So the repository must already hold
        // the box's partitions once the browser has started and the looper has idled.
        signIn();
        AldatoApplication application = (AldatoApplication) RuntimeEnvironment.getApplication();
        Partition partition = application.getRepository(PartitionRepository.class).get(
                java.util.UUID.fromString("00000000-0000-0000-0013-000000000001"));
        assertEquals("House", partition.getName());
        assertEquals(2, partition.getZones().length);
    }

    /**
     * Feeds one intent to GcmIntentService and returns the one notification it raised.
     * Notifications present before are removed from the list taken after, so earlier pushes in the
     * same test are not counted. Exactly one new notification must remain. A null subject or id
     * leaves that extra out.
     */
    private Notification push(String subject, String message, String id) {
        Intent intent = new Intent().putExtra("message", message);
        if (subject != null)
            intent.putExtra("subject", subject);
        if (id != null)
            intent.putExtra("id", id);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> before = shadowOf(manager).getAllNotifications();
        Robolectric.buildIntentService(GcmIntentService.class, intent).create().handleIntent();
        // removeAll works on this new list, not on the list the shadow returned.
        List<Notification> raised = new ArrayList<Notification>(shadowOf(manager).getAllNotifications());
        raised.removeAll(before);
        assertEquals(1, raised.size());
        return raised.get(0);
    }

    @Test
    public void pushMessagesBecomeNotifications() {
        Notification notification = push("Alarm", "Window opened", "7");
        assertEquals("Alarm", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Window opened", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The id extra "7" becomes notification id 7.
        assertNotNull(shadowOf(manager).getNotification(7));
        // Tapping the notification must reopen the sign-in screen with the GCM action.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(GcmIntentService.GCM_ACTION, tap.getAction());
        assertEquals(LogInActivity.class.getName(), tap.getComponent().getClassName());

        // With no subject the title falls back to "Home Control". An id that is not a number,
        // "seven", still yields one notification titled by its subject.
        assertEquals("Home Control", push(null, "No subject", "8").extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Odd id", push("Odd id", "x", "seven").extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void connectivityBroadcastIsPostedOnTheBus() {
        Subscriber subscriber = new Subscriber();
        List<ConnectivityEvent> events = subscriber.events;
        // The finally block unregisters even when an assertion or the broadcast fails, so the bus
        // keeps no subscriber from this test.
        EventBus.getDefault().register(subscriber);
        try {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Running the main looper lets the receiver post and the bus deliver before the events
            // are counted.
            idle();
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        assertEquals(1, events.size());
        assertTrue(events.get(0).isFromBroadcast());
        assertTrue(events.get(0).isOnline());
    }

    @Test
    public void annotatedViewsAreTranslated() {
        LogInActivity login = start(LogInActivity.class, null);
        assertEquals("Box address", ((EditText) login.findViewById(R.id.editTextAddress)).getHint().toString());
        assertEquals("Sign in", ((android.widget.Button) login.findViewById(R.id.buttonLogIn)).getText().toString());
    }

    @Test
    public void theIconFontLoads() {
        // The icon font must load from the app's assets without error.
        assertNotNull(new TypefaceManager(RuntimeEnvironment.getApplication()).getTypeface());
    }
}
