/*
 * Robolectric UI tests for the alarm screen, run against the box's in-memory data. Each test first
 * seeds the box's data, then calls openHouse, which sets the shared browser field that every view
 * helper reads. Arming is driven like a user: synthetic touches move the dial's thumb between
 * stops, then a PIN is typed on the keypad page. Each test then waits for both the box's stored
 * armMode and the shown status text. Box data is read and changed only inside synchronized (box),
 * the lock on which the box's request handler is synchronized.
 */
package com.aldato.appv2.ui.fragments.security;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldato.BoxTest;
import com.aldato.appv2.R;
import com.aldato.appv2.activities.BrowserManagerActivity;
import com.aldato.controller.SecurityController;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The window has the screenshot's size, so a screenshot does not resize the pager mid-scroll. */
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class SecurityTest extends BoxTest {

    /**
     * The partition uuid carried by the seeded alarm event; the box lists an event for a partition
     * only when its "partition" equals that partition's uuid.
     */
    private static final String HOUSE = "00000000-0000-0000-0013-000000000001";
    /**
     * Dial stops as canvas angles, where y grows downward: with cos and sin in drag, 180 is the
     * left edge (cx - r, cy), 270 the top (cx, cy - r) and 360 the right edge (cx + r, cy).
     */
    private static final int DISARMED = 180, HOME = 270, AWAY = 360;

    /**
     * Null until openHouse runs, so every helper that looks up a view must be called after it.
     */
    private BrowserManagerActivity browser;

    /** Signs in, picks the "Security" category and taps "House", as the user does. */
    private void openHouse() throws Exception {
        browser = signIn();
        openCategory(browser, "Security");
        ListView list = (ListView) browser.findViewById(R.id.listViewBrowserRight);
        // The click goes by the adapter position of the "House" row's view; the null view argument
        // is accepted by performItemClick.
        list.performItemClick(null, list.getPositionForView(row(browser, "House")), 0);
        // A non-empty status is the sign that the partition has loaded, so later waits compare
        // real text.
        waitFor(() -> status().length() > 0);
    }

    private String status() {
        TextView status = (TextView) browser.findViewById(R.id.textViewAlarmStatus);
        // Gives "" while the status view is absent, so wait conditions may poll before the page
        // exists without a NullPointerException.
        return status == null ? "" : status.getText().toString();
    }

    /** Drags the dial's thumb from one stop (canvas degrees) to another and lets go. */
    private void drag(int from, int to) throws Exception {
        SecurityController dial = (SecurityController) browser.findViewById(R.id.securityController);
        // The dial's centre and radius are private floats, read by reflection so the touches land
        // exactly on the ring.
        float cx = field(dial, "cx"), cy = field(dial, "cy"), r = field(dial, "radius");
        long t = SystemClock.uptimeMillis();
        // DOWN at the start angle and UP at the target angle, 100 ms apart with no MOVE between;
        // the UP point is raised by one pixel.
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                cx + (float) (r * Math.cos(Math.toRadians(from))), cy + (float) (r * Math.sin(Math.toRadians(from))), 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP,
                cx + (float) (r * Math.cos(Math.toRadians(to))), cy + (float) (r * Math.sin(Math.toRadians(to))) - 1, 0));
        idle();
    }

    private static float field(Object o, String name) throws Exception {
        // The field is always looked up on SecurityController itself, whatever o is, so a field
        // declared only in a superclass throws NoSuchFieldException.
        Field f = SecurityController.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getFloat(o);
    }

    /** Types the PIN on the keypad page and taps OK. */
    private void typePin(String pin) {
        waitFor(() -> browser.findViewById(R.id.buttonKeyOk) != null);
        // The keypad sits on a pager page that is still scrolling in, so the animation is run out
        // before the keys are clicked.
        settle();
        // Each digit picks its key by c - '0', for example '7' gives index 7, buttonKey7; any
        // character outside 0-9 gives an index outside the array and throws.
        for (char c : pin.toCharArray())
            browser.findViewById(new int[]{R.id.buttonKey0, R.id.buttonKey1, R.id.buttonKey2, R.id.buttonKey3, R.id.buttonKey4,
                    R.id.buttonKey5, R.id.buttonKey6, R.id.buttonKey7, R.id.buttonKey8, R.id.buttonKey9}[c - '0']).performClick();
        browser.findViewById(R.id.buttonKeyOk).performClick();
    }

    /** The box's partition House (call inside synchronized (box)). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> house() {
        // Follows alarm.partition[0]; a different shape of the data throws ClassCastException, and
        // an empty partition list throws IndexOutOfBoundsException.
        return (Map<String, Object>) ((List<Object>) ((Map<String, Object>) box.data().get("alarm")).get("partition")).get(0);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> houseState() {
        return (Map<String, Object>) house().get("state");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> windowState() {
        // Zone index 1 is the Window, the zone that is not ready in the seeded data, as the zones
        // page test shows ("Window NOT READY").
        return (Map<String, Object>) ((Map<String, Object>) ((List<Object>) house().get("zones")).get(1)).get("zoneState");
    }

    private Object armMode() {
        // Locks the box so the read does not interleave with a request that is changing the state.
        synchronized (box) {
            return houseState().get("armMode");
        }
    }

    /** Swipes the pager to a page (0 dial, 1 zones, 2 events) and lets it settle. */
    private void page(int page) {
        ((ViewPager) browser.findViewById(R.id.viewPagerManager)).setCurrentItem(page);
        settle();
    }

    /** Runs the pager's scroll animation frame by frame (Robolectric draws no frames itself). */
    private void settle() {
        // 50 frames of 16 ms advance the main looper by 800 ms of simulated time, with
        // computeScroll moving the pager's scroller once per frame.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            browser.findViewById(R.id.viewPagerManager).computeScroll();
        }
    }

    /** The texts of a list's shown rows, "name state" per row. */
    private static List<String> rows(ListView list, int first, int second) {
        List<String> rows = new ArrayList<String>();
        // Only the laid-out children are read, so rows scrolled out of view are not included; both
        // ids must name TextViews in every row.
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(((TextView) list.getChildAt(i).findViewById(first)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(second)).getText());
        return rows;
    }

    @Test
    public void thePartitionStatusShows() throws Exception {
        openHouse();
        // The seeded Window zone is not ready, so the partition shows NOT READY without any
        // change.
        waitFor(() -> status().equals("NOT READY"));
        screenshot(browser, "security_status");
    }

    @Test
    public void armingAwayWithTheRightPinSetsAwayOnTheBox() throws Exception {
        synchronized (box) {
            // Set before openHouse, so the first load already sees every zone ready.
            windowState().put("ready", true);
        }
        openHouse();
        waitFor(() -> status().equals("READY"));
        drag(DISARMED, AWAY);
        typePin("1234");
        // Waiting on both the box and the label checks that the request was stored and that the
        // screen refreshed from it.
        waitFor(() -> "AWAY".equals(armMode()) && status().equals("Away"));
        settle();
        screenshot(browser, "security_armed_away");
    }

    @Test
    public void aWrongPinIsRefusedAndShown() throws Exception {
        synchronized (box) {
            windowState().put("ready", true);
        }
        openHouse();
        waitFor(() -> status().equals("READY"));
        drag(DISARMED, AWAY);
        typePin("9999");
        TextView message = (TextView) browser.findViewById(R.id.textViewKeyPadMessage);
        waitFor(() -> message.getText().toString().equals("Wrong PIN"));
        // The box refuses the PIN and opens no security session, so no arm request reaches it and
        // the mode stays as seeded.
        assertEquals("DISARMED", armMode());
        screenshot(browser, "security_wrong_pin");
    }

    @Test
    public void disarmingSetsDisarmedOnTheBox() throws Exception {
        // armed away with the unready Window bypassed; disarming clears the bypass on the box, so
        // the status must come back NOT READY (the app must not keep its old bypasses)
        synchronized (box) {
            // Seeded as armed, so the dial starts at the AWAY stop and the drag goes back from
            // there.
            houseState().put("armMode", "AWAY");
            windowState().put("bypassed", true);
        }
        openHouse();
        waitFor(() -> status().equals("Away"));
        drag(AWAY, DISARMED);
        typePin("1234");
        waitFor(() -> "DISARMED".equals(armMode()) && status().equals("NOT READY"));
        settle();
        screenshot(browser, "security_disarmed");
    }

    @Test
    public void armingIsRefusedWhileAZoneIsNotReadyAndGoesThroughWhileItIsBypassed() throws Exception {
        openHouse();
        waitFor(() -> status().equals("NOT READY"));
        drag(DISARMED, AWAY);
        // The refusal happens in the app before any PIN is asked for: the toast is shown and the
        // dial snaps back to DISARMED.
        assertEquals("A zone is not ready: bypass it or close it first", ShadowToast.getTextOfLatestToast());
        assertEquals("DISARMED", ((SecurityController) browser.findViewById(R.id.securityController)).getCurrentMode());
        assertEquals("DISARMED", armMode());

        // The zone rows are on page 1, so the pager is moved there before the checkbox is clicked.
        page(1);
        ListView zones = (ListView) browser.findViewById(R.id.listViewZones);
        zones.getChildAt(1).findViewById(R.id.checkBoxZoneBypass).performClick();
        idle();
        page(0);
        // The status becomes READY from the bypass chosen in the app alone; the box still has the
        // Window not ready and not bypassed.
        assertEquals("READY", status());
        drag(DISARMED, HOME);
        typePin("1234");
        waitFor(() -> "HOME".equals(armMode()) && status().equals("Home"));
        // at once, before the next poll: the request keeps the bypass that the box reports
        drag(HOME, AWAY);
        // This second arming types no PIN, so it relies on the security session that the first PIN
        // opened.
        waitFor(() -> "AWAY".equals(armMode()) && status().equals("Away"));
        synchronized (box) {
            // The box sets "bypassed" only for zones listed in the request's bypassZones, so true
            // here proves that the AWAY request listed the Window again.
            assertEquals(true, windowState().get("bypassed"));
        }
        settle();
        screenshot(browser, "security_bypassed_armed");
    }

    @Test
    public void aPartitionWithoutStateShowsItsUnreadyZoneAndRefusesArming() throws Exception {
        synchronized (box) {
            // With no "state" map the app still has to derive readiness from the zones and refuse
            // arming.
            house().remove("state");
        }
        openHouse();
        waitFor(() -> status().equals("NOT READY"));
        drag(DISARMED, AWAY);
        assertEquals("A zone is not ready: bypass it or close it first", ShadowToast.getTextOfLatestToast());
        screenshot(browser, "security_without_state");
    }

    /** The threads running a task of the security screen, such as its polling loop. */
    private static long securityTasks() {
        // Counts threads, not frames: a thread counts once when any frame of its stack belongs to
        // a class whose name starts with SMFragment followed by "$".
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(SMFragment.class.getName() + "$"))).count();
    }

    @Test
    public void aPauseAndAResumeWithinThePollingDelayLeaveOnePollingLoop() throws Exception {
        openHouse();
        pauseAndResume(browser);
        // Sleeping a full polling delay lets a loop left over from the pause wake up; exactly one
        // thread must then remain.
        Thread.sleep(SMFragment.DELAY);
        waitFor(() -> securityTasks() == 1);
    }

    /** Once the PIN opens the session, holds the box, and so the arm request, until released. */
    public static class BoxHolder {
        final Object box;
        /**
         * held opens once the helper thread owns the box's lock; release lets that thread give the
         * lock back.
         */
        final CountDownLatch held = new CountDownLatch(1), release = new CountDownLatch(1);

        BoxHolder(Object box) {
            this.box = box;
        }

        public void onEventMainThread(SecurityEvent event) throws InterruptedException {
            // Runs on its own thread because the lock must stay held after this handler returns;
            // blocking the main thread instead would freeze the UI.
            new Thread(() -> {
                synchronized (box) {
                    held.countDown();
                    try {
                        release.await();
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            }).start();
            // The main thread continues only after the lock is taken, so the arm request that
            // follows is sure to block.
            held.await();
        }
    }

    @Test
    public void anArmRequestThatFailsAfterTheScreenIsLeftEndsWithoutACrash() throws Exception {
        synchronized (box) {
            windowState().put("ready", true);
        }
        openHouse();
        waitFor(() -> status().equals("READY"));
        drag(DISARMED, AWAY);
        BoxHolder holder = new BoxHolder(box);
        // Priority 1 runs this subscriber before subscribers registered at the default priority 0.
        EventBus.getDefault().register(holder, 1);
        List<Throwable> crashes = new ArrayList<Throwable>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions from any thread are collected, so a crash on a background thread
        // fails the assertion instead of going unseen.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            typePin("1234");
            waitFor(() -> holder.held.getCount() == 0);
            // Leaves the security screen while the arm request is still blocked on the box.
            browser.onBackPressed();
            idle();
            // Stops the server and interrupts its pool, so the blocked request fails once the lock
            // is released.
            box.stop();
            holder.release.countDown();
            waitFor(() -> securityTasks() == 0);
            assertEquals(List.of(), crashes);
        } finally {
            // Counting down again is harmless, and it frees the holder thread when an assertion
            // above has failed.
            holder.release.countDown();
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void theZonesAndEventsPagesShowTheBoxsZonesAndEvents() throws Exception {
        Map<String, Object> event = new LinkedHashMap<String, Object>();
        event.put("partition", HOUSE);
        event.put("event", "armed_away");
        event.put("level", "INFO");
        event.put("date", 1717322400000L);
        synchronized (box) {
            // A mutable list, because the box adds each new alarm event at the front of this list.
            box.data().put("alarmEvents", new ArrayList<Object>(List.of(event)));
        }
        openHouse();
        page(1);
        ListView zones = (ListView) browser.findViewById(R.id.listViewZones);
        waitFor(() -> zones.getChildCount() == 2);
        assertEquals(List.of("Front door READY", "Window NOT READY"), rows(zones, R.id.textViewZoneName, R.id.textViewZoneState));
        screenshot(browser, "security_zones");
        page(2);
        ListView events = (ListView) browser.findViewById(R.id.listViewSecurityEvents);
        waitFor(() -> events.getChildCount() == 1);
        // A row is "text date", so the prefix checks that "armed_away" is shown as "Armed away"
        // without depending on the date's format.
        assertTrue(rows(events, R.id.textViewEventText, R.id.textViewEventDate).get(0).startsWith("Armed away "));
        screenshot(browser, "security_events");
    }
}
