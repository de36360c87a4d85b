package com.aldato;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import com.aldato.appv2.R;
import com.aldato.appv2.activities.BrowserManagerActivity;
import com.aldato.appv2.activities.LogInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import box.Box;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh box stand-in, signing in as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class BoxTest {

    /**
     * Started fresh before each test and stopped after it, so no test sees data another test
     * changed on the box.
     */
    protected Box box;
    /**
     * Every activity started through start(), so stopBox can tear each one down. JUnit makes a new
     * instance per test, so the list never carries over.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

    @Before
    public void startBox() {
        // typeSignIn reads the real port back with box.port() rather than using the 0 passed here.
        box = Box.start(0, "stubs/box/home.json");
    }

    @After
    public void stopBox() {
        for (ActivityController<?> controller : controllers) {
            try {
                // Each teardown is caught on its own, so one failing controller does not stop the
                // others, the box or the bus reset.
                controller.pause().stop().destroy();
            } catch (Exception e) {
                // already finished
            }
        }
        box.stop();
        freshEventBus();
    }

    /**
     * The app's bus is EventBus.getDefault(), which outlives the test. A delivery to the main
     * thread still queued when a test ends is dropped with the looper's queue and leaves that bus
     * waiting for it, so it would deliver nothing to later tests: the next test gets a new one.
     */
    private static void freshEventBus() {
        try {
            // Depends on the library's private static field name; if a library version renames it,
            // this throws and every test fails in teardown.
            java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // The field is static, so the instance argument is null.
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    protected <A extends Activity> A start(Class<A> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so it
        // is on screen when returned.
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Pauses the activity and resumes it at once, as when the user glances at another app. */
    protected void pauseAndResume(Activity activity) {
        // Matched by identity; an activity not started through start() is silently ignored.
        for (ActivityController<?> controller : controllers)
            if (controller.get() == activity)
                controller.pause().resume();
    }

    /**
     * Types the box address, user and password into the sign-in screen and taps sign in.
     */
    protected LogInActivity typeSignIn(String user, String password) {
        // Each call starts a new sign-in activity, and earlier ones stay registered until
        // teardown.
        LogInActivity login = start(LogInActivity.class, null);
        ((EditText) login.findViewById(R.id.editTextAddress)).setText("127.0.0.1:" + box.port());
        ((EditText) login.findViewById(R.id.editTextUser)).setText(user);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
        login.findViewById(R.id.buttonLogIn).performClick();
        return login;
    }

    /**
     * Signs in as the box's user and opens the browser it starts.
     */
    protected BrowserManagerActivity signIn() {
        final LogInActivity login = typeSignIn("admin", "1234");
        // Sign-in talks to the box on a worker thread, so this polls until the login asks to start
        // its next screen.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent that peekNextStartedActivity only looked at.
        Intent next = shadowOf(login).getNextStartedActivity();
        // Robolectric does not launch a started activity by itself, so the browser is built from
        // the login's intent.
        BrowserManagerActivity browser = start(BrowserManagerActivity.class, next);
        idle();
        return browser;
    }

    /**
     * Picks the category in the action bar, as the user does from its list.
     */
    protected static void openCategory(BrowserManagerActivity browser, String name) throws Exception {
        // Positions in the action bar follow this private list. An unknown name gives index -1,
        // which is passed on as is.
        java.lang.reflect.Field field = BrowserManagerActivity.class.getDeclaredField("categories");
        field.setAccessible(true);
        int position = ((List<?>) field.get(browser)).indexOf(name);
        browser.getSupportActionBar().setSelectedNavigationItem(position);
        idle();
    }

    /**
     * The shown row of the item with that name.
     */
    protected static View row(BrowserManagerActivity browser, String name) {
        // A ListView has no child rows until it is measured and laid out. Only rows that fit in
        // 480 by 800 are searched, so an item further down is reported missing.
        layOut(browser);
        ListView list = (ListView) browser.findViewById(R.id.listViewBrowserRight);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.textViewBrowserRightName)).getText().toString()))
                return row;
        }
        throw new AssertionError("no row " + name);
    }

    protected static void idle() {
        // Runs only what is due now on the main looper; delayed posts wait until the looper clock
        // is moved with idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the main thread run until the condition holds, while worker threads talk to the box.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten seconds of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean())
                return;
            try {
                // The real sleep gives worker threads time to answer before the next idle().
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /**
     * Lays out and draws what the activity shows, at the screenshot's size.
     */
    protected static Bitmap layOut(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Fixed 480 by 800, the size used by both the screenshots and the row lookups.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves what the activity shows as target/screens/NAME.png.
     */
    protected static void screenshot(Activity activity, String name) {
        Bitmap bitmap = layOut(activity);
        // The system property "screens" overrides the folder. If mkdirs fails, the stream below
        // throws and the test fails.
        File file = new File(System.getProperty("screens", "target/screens"), name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
