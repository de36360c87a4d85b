package com.aldato.appv2.activities;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldato.BoxTest;
import com.aldato.appv2.R;
import com.aldato.appv2.ui.fragments.bm.WeatherItems;
import com.aldato.helper.CheckLastUpdateHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends BoxTest {

    private static final String DIMMER_LEVEL = "00000000-0000-0000-0003-000000000101";

    static String value(View row) {
        return ((TextView) row.findViewById(R.id.textViewValue)).getText().toString();
    }

    @Test
    public void signInRefusesAWrongPasswordAndAnEmptyField() {
        final LogInActivity login = typeSignIn("admin", "wrong");
        final TextView error = (TextView) login.findViewById(R.id.textViewLogInError);
        waitFor(() -> error.getText().length() > 0);
        assertEquals("Wrong user or password", error.getText().toString());
        ((TextView) login.findViewById(R.id.editTextPassword)).setText("");
        login.findViewById(R.id.buttonLogIn).performClick();
        assertEquals("Fill in every field", error.getText().toString());
        screenshot(login, "login_refused");

        BrowserManagerActivity browser = signIn();
        screenshot(browser, "browser");
        assertNotNull(browser.getSupportFragmentManager().findFragmentById(R.id.browserContent));
    }

    @Test
    public void aCategoryListsItsItemsWithValuesIconsAndBadges() throws Exception {
        final BrowserManagerActivity browser = signIn();
        openCategory(browser, "Lights");
        assertEquals("60 %", value(row(browser, "Ceiling light")));
        assertEquals("ON", value(row(browser, "Coffee machine plug")));
        assertEquals(View.VISIBLE, row(browser, "Coffee machine plug").findViewById(R.id.imageViewRightBrowserStatus).getVisibility());
        assertEquals(View.GONE, row(browser, "Ceiling light").findViewById(R.id.imageViewRightBrowserStatus).getVisibility());
        waitFor(() -> ((ImageView) row(browser, "Ceiling light").findViewById(R.id.imageViewUiType)).getDrawable() != null);
        screenshot(browser, "lights");

        openCategory(browser, "Security devices");
        assertEquals(View.VISIBLE, row(browser, "Back door lock").findViewById(R.id.imageViewRightBrowserStatus).getVisibility());
    }

    @Test
    public void theRoomFilterKeepsTheChosenRoomsItems() throws Exception {
        BrowserManagerActivity browser = signIn();
        openCategory(browser, "Climate");
        assertEquals(2, BrowserManagerActivity.getItems().size());
        ListView rooms = (ListView) browser.findViewById(R.id.listViewBrowserManageSlipUpListView);
        rooms.performItemClick(null, 1, 0);
        idle();
        assertEquals(1, BrowserManagerActivity.getItems().size());
        assertEquals("No room", ((TextView) browser.findViewById(R.id.textViewBrowserManagerFilterText)).getText().toString());
        assertEquals("19.5 °C", value(row(browser, "Hall temperature")));
        screenshot(browser, "filtered");
    }

    @Test
    public void weatherItemsShowTheSky() throws Exception {
        BrowserManagerActivity browser = signIn();
        openCategory(browser, "Weather");
        assertTrue(browser.getSupportFragmentManager().findFragmentById(R.id.browserContent) instanceof WeatherItems);
        View row = row(browser, "Weather");
        assertEquals("12.0° Cloudy", value(row));
        assertEquals("Zagreb, Croatia", ((TextView) row.findViewById(R.id.textViewDescription)).getText().toString());
        screenshot(browser, "weather");
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aValueChangedOnTheBoxShowsAfterTheNextReload() throws Exception {
        final BrowserManagerActivity browser = signIn();
        openCategory(browser, "Lights");
        synchronized (box) {
            ((Map<String, Object>) box.data().get("values")).put(DIMMER_LEVEL, 75L);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BrowserManagerActivity.RELOAD_PERIOD));
        waitFor(() -> "75 %".equals(value(row(browser, "Ceiling light"))));
    }

    @Test
    public void aSilentBoxRaisesTheTimeOutWarning() throws Exception {
        BrowserManagerActivity browser = signIn();
        openCategory(browser, "Lights");
        box.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CheckLastUpdateHelper.TIME_OUT));
        idle();
        assertEquals("Home Box has not answered for a while", ShadowToast.getTextOfLatestToast());
    }
}
