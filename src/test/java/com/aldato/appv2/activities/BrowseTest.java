/*
 * Drives the browse screen against the box. It covers sign-in failures, category rows with values,
 * icons and status badges, the room filter, weather rows, reloads of structure and values, and the
 * time-out warning. Tests change the box's data under its lock, before sign-in or while the app
 * polls. They then advance the main looper by the app's reload periods and wait for the shown rows
 * to change. addCopyOf and addCoastWeather build extra items from ones the box already has.
 */
package com.aldato.appv2.activities;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldato.BoxTest;
import com.aldato.appv2.R;
import com.aldato.appv2.ui.fragments.BManagerFragment;
import com.aldato.appv2.ui.fragments.bm.WeatherItems;
import com.aldato.helper.CheckLastUpdateHelper;

import org.junit.Test;
import box.Json;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends BoxTest {

    /**
     * Uuid whose value the value-change test sets to 75, shown then as "75 %" on the Ceiling light
     * row.
     */
    private static final String DIMMER_LEVEL = "00000000-0000-0000-0003-000000000101";

    /**
     * Text of a row's value view, for example "60 %" for the Ceiling light.
     */
    static String value(View row) {
        return ((TextView) row.findViewById(R.id.textViewValue)).getText().toString();
    }

    /** Picks a room in the sliding filter panel (0 all rooms, 1 no room, then the box's rooms). */
    static void chooseRoom(BrowserManagerActivity browser, int position) {
        ((ListView) browser.findViewById(R.id.listViewBrowserManageSlipUpListView)).performItemClick(null, position, 0);
        // Idling applies the filter before the caller reads the rows.
        idle();
    }

    /**
     * Adds to the box a copy of its item of that name, the copy's uuids with "-0021-" for "-00NN-",
     * and returns the copy.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> addCopyOf(String name, String part) {
        // Works under the box's lock, as every change to box data in these tests does.
        synchronized (box) {
            List<Object> report = (List<Object>) box.data().get("typeReport");
            for (Object item : report) {
                if (name.equals(((Map<String, Object>) item).get("name"))) {
                    // The copy is made by writing the item as JSON, replacing each occurrence of
                    // part and parsing the result back. For example, "-0011-" in a uuid ending
                    // "-0011-000000000101" becomes "-0021-000000000101", so the copy's uuids do
                    // not clash with the original's.
                    Map<String, Object> copy = (Map<String, Object>) Json.parse(Json.write(item).replace(part, "-0021-"));
                    report.add(copy);
                    return copy;
                }
            }
        }
        // Reached only when no report item has that name.
        throw new AssertionError("no item " + name);
    }

    /**
     * Adds to the box a copy of its weather station, "Coast weather" in the living room, with its
     * attributes in the reverse order and values of its own.
     */
    @SuppressWarnings("unchecked")
    private void addCoastWeather() {
        synchronized (box) {
            // Java monitors are reentrant, so addCopyOf taking the same lock again does not block.
            Map<String, Object> coast = addCopyOf("Weather", "-0011-");
            // Reversing the attributes checks that rows find values by uuid and not by position.
            Collections.reverse((List<Object>) coast.get("attributes"));
            coast.put("name", "Coast weather");
            coast.put("roomId", 2L);
            Map<String, Object> values = (Map<String, Object>) box.data().get("values");
            // Iterates over a snapshot of the keys because put adds entries to the same map. Each
            // value under a -0011- uuid is copied under its -0021- twin.
            for (String key : new ArrayList<String>(values.keySet()))
                if (key.contains("-0011-"))
                    values.put(key.replace("-0011-", "-0021-"), values.get(key));
            // These two override the copied values, so the copy shows "18.5° Sunny" where the
            // original shows "12.0° Cloudy".
            values.put("00000000-0000-0000-0021-000000000101", 18.5);
            values.put("00000000-0000-0000-0021-000000000106", "sunny");
        }
    }

    @Test
    public void signInRefusesAWrongPasswordAnEmptyFieldAndAnUnreachableBox() {
        // A wrong password must be reported only after the box answers, hence the wait.
        final LogInActivity login = typeSignIn("admin", "wrong");
        final TextView error = (TextView) login.findViewById(R.id.textViewLogInError);
        waitFor(() -> error.getText().length() > 0);
        assertEquals("Wrong user or password", error.getText().toString());
        ((TextView) login.findViewById(R.id.editTextPassword)).setText("");
        login.findViewById(R.id.buttonLogIn).performClick();
        // Checked without waiting: the empty field is refused at once, before any request.
        assertEquals("Fill in every field", error.getText().toString());
        screenshot(login, "login_refused");
        ((TextView) login.findViewById(R.id.editTextPassword)).setText("1234");
        ((TextView) login.findViewById(R.id.editTextAddress)).setText("127.0.0.1:1");
        // Nothing listens on port 1 of the loopback address, so the request fails and "Connection
        // error" is shown.
        login.findViewById(R.id.buttonLogIn).performClick();
        waitFor(() -> error.getText().length() > 0);
        assertEquals("Connection error", error.getText().toString());
        screenshot(login, "login_unreachable");

        // After the refusals, a correct sign-in must still open the browser with content.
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
        // The status badge shows on the Coffee machine plug and the Back door lock but is gone on
        // the Ceiling light.
        assertEquals(View.VISIBLE, row(browser, "Coffee machine plug").findViewById(R.id.imageViewRightBrowserStatus).getVisibility());
        assertEquals(View.GONE, row(browser, "Ceiling light").findViewById(R.id.imageViewRightBrowserStatus).getVisibility());
        // The type icon arrives later than the row, so the test polls until it is drawn.
        waitFor(() -> ((ImageView) row(browser, "Ceiling light").findViewById(R.id.imageViewUiType)).getDrawable() != null);
        screenshot(browser, "lights");

        openCategory(browser, "Security devices");
        assertEquals(View.VISIBLE, row(browser, "Back door lock").findViewById(R.id.imageViewRightBrowserStatus).getVisibility());
    }

    @Test
    public void theRoomFilterKeepsTheChosenRoomsItems() throws Exception {
        BrowserManagerActivity browser = signIn();
        openCategory(browser, "Climate");
        // Climate lists two items across all rooms.
        assertEquals(2, BrowserManagerActivity.getItems().size());
        ListView rooms = (ListView) browser.findViewById(R.id.listViewBrowserManageSlipUpListView);
        // Position 1 is "No room", which leaves only Hall temperature.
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
        // The Weather category uses the WeatherItems fragment, not the plain list.
        assertTrue(browser.getSupportFragmentManager().findFragmentById(R.id.browserContent) instanceof WeatherItems);
        View row = row(browser, "Weather");
        // One value joins temperature and sky: 12.0 and cloudy give "12.0° Cloudy".
        assertEquals("12.0° Cloudy", value(row));
        assertEquals("Zagreb, Croatia", ((TextView) row.findViewById(R.id.textViewDescription)).getText().toString());
        screenshot(browser, "weather");
    }

    @Test
    public void weatherRowsKeepTheirOwnValuesInAChosenRoom() throws Exception {
        addCoastWeather();
        BrowserManagerActivity browser = signIn();
        openCategory(browser, "Weather");
        assertEquals("18.5° Sunny", value(row(browser, "Coast weather")));
        // Position 3 is the second of the box's rooms. The Weather row there must keep its own
        // values, not the copy's 18.5 and sunny.
        chooseRoom(browser, 3);
        assertEquals("12.0° Cloudy", value(row(browser, "Weather")));
        screenshot(browser, "weather_in_a_room");
    }

    @Test
    public void weatherComesAsWeatherRowsAfterARoomWithoutWeather() throws Exception {
        BrowserManagerActivity browser = signIn();
        openCategory(browser, "Lights");
        // A room filter set in another category must not stop weather rows from showing after the
        // switch.
        chooseRoom(browser, 2);
        openCategory(browser, "Weather");
        chooseRoom(browser, 3);
        assertEquals("12.0° Cloudy", value(row(browser, "Weather")));
    }

    @Test
    public void leavingWeatherShowsTheNextCategory() throws Exception {
        BrowserManagerActivity browser = signIn();
        openCategory(browser, "Weather");
        assertEquals("12.0° Cloudy", value(row(browser, "Weather")));
        // Leaving Weather must bring back the plain list with its values.
        openCategory(browser, "Lights");
        assertEquals("60 %", value(row(browser, "Ceiling light")));
    }

    @Test
    public void aNewCategoryArrivesWithTheStructureReloadAndTheOpenItemStays() throws Exception {
        BrowserManagerActivity browser = signIn();
        openCategory(browser, "Lights");
        ((ListView) browser.findViewById(R.id.listViewBrowserRight)).performItemClick(null, 0, 0);
        idle();
        synchronized (box) {
            Map<String, Object> sensor = addCopyOf("Hall temperature", "-0010-");
            sensor.put("name", "Garage sensor");
            sensor.put("uiType", Json.parse("{\"name\": \"Sensors\", \"endpointType\": \"temperature\"}"));
        }
        // Advancing the clock by RELOAD_PERIOD times STRUCTURE_EVERY reaches a structure reload,
        // not only a value reload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BrowserManagerActivity.RELOAD_PERIOD * BrowserManagerActivity.STRUCTURE_EVERY));
        // The new Sensors category raises the action bar's item count to 10.
        waitFor(() -> browser.getSupportActionBar().getNavigationItemCount() == 10);
        // The opened item's fragment is still shown after the reload.
        assertTrue(browser.getSupportFragmentManager().findFragmentById(R.id.browserContent) instanceof BManagerFragment);
        openCategory(browser, "Sensors");
        // row throws if the new sensor is not shown.
        row(browser, "Garage sensor");
        screenshot(browser, "new_category");
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aValueChangedOnTheBoxShowsAfterTheNextReload() throws Exception {
        final BrowserManagerActivity browser = signIn();
        openCategory(browser, "Lights");
        synchronized (box) {
            ((Map<String, Object>) box.data().get("values")).put(DIMMER_LEVEL, 75L);
        }
        // One reload period is enough for the new value to be fetched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BrowserManagerActivity.RELOAD_PERIOD));
        waitFor(() -> "75 %".equals(value(row(browser, "Ceiling light"))));
    }

    @Test
    public void aSilentBoxRaisesTheTimeOutWarning() throws Exception {
        BrowserManagerActivity browser = signIn();
        openCategory(browser, "Lights");
        // With the box stopped, no answer arrives. Advancing by TIME_OUT must raise the warning
        // toast.
        box.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CheckLastUpdateHelper.TIME_OUT));
        idle();
        assertEquals("Home Box has not answered for a while", ShadowToast.getTextOfLatestToast());
    }
}
