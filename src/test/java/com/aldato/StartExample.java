package com.aldato;

import android.os.Looper;
import android.widget.ListView;

import com.aldato.appv2.R;
import com.aldato.appv2.activities.BrowserManagerActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, with this example in the host's part: it starts the box stand-in, launches the app's
 * sign-in screen, signs in as a user would, opens each category and its first item, and saves a
 * screenshot of each screen under target/screens/.
 */
public class StartExample extends BoxTest {

    @Test
    public void start() throws Exception {
        // This login activity is separate from the one signIn() starts and is used only for the
        // screenshot.
        screenshot(start(com.aldato.appv2.activities.LogInActivity.class, null), "0_login");
        BrowserManagerActivity browser = signIn();
        // The same private list openCategory reads; navigation positions follow its order.
        java.lang.reflect.Field field = BrowserManagerActivity.class.getDeclaredField("categories");
        field.setAccessible(true);
        List<?> categories = (List<?>) field.get(browser);
        for (int i = 0; i < categories.size(); i++) {
            browser.getSupportActionBar().setSelectedNavigationItem(i);
            settle(browser);
            // Names start with the 1-based position so the files sort in visit order, e.g.
            // "1_Lights".
            screenshot(browser, (i + 1) + "_" + categories.get(i));
            ListView list = (ListView) browser.findViewById(R.id.listViewBrowserRight);
            // A category may show no list or an empty one, and then it gets no item screenshot.
            if (list != null && list.getCount() > 0) {
                list.performItemClick(null, 0, 0);
                settle(browser);
                screenshot(browser, (i + 1) + "_" + categories.get(i) + "_item");
                // Pops the item so the next category starts from its list.
                browser.getSupportFragmentManager().popBackStackImmediate();
            }
        }
    }

    /**
     * Lays the screen out, then lets its loads arrive and fade in.
     */
    private static void settle(BrowserManagerActivity browser) throws InterruptedException {
        layOut(browser);
        // Sixty 20 ms steps move both clocks by about 1.2 s. The sleep lets worker threads
        // deliver, and idleFor runs delayed posts such as fades.
        for (int step = 0; step < 60; step++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
