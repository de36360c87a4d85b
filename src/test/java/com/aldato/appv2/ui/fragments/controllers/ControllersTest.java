/*
 * Robolectric tests of the item controller screens. Each test opens an item from a category, acts
 * on its controller as a user would (touches, clicks, spinner choices, dialogs), then waits until
 * the box's data holds the value the app wrote and checks the screen. One BrowserManagerActivity
 * is kept in a field. open signs in on first use and afterwards pops the back stack before
 * choosing the next item, so one test can open several items. Touch points are computed from each
 * view's size and padding on a screen laid out at 480 by 800. Box data is read and changed through
 * box(...), which holds the box's lock.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldato.BoxTest;
import com.aldato.appv2.R;
import com.aldato.appv2.activities.BrowserManagerActivity;
import com.aldato.controller.ThermosController.ThermostatMode;
import com.aldato.model.typereport.TypeReportItem;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Function;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@SuppressWarnings("unchecked")
public class ControllersTest extends BoxTest {

    /**
     * Item UUIDs share this start; tests append the rest, such as "01-000000000101".
     */
    private static final String UUID_PREFIX = "00000000-0000-0000-00";
    /**
     * Null until the first open of a test, which signs in and stores the activity.
     */
    private BrowserManagerActivity browser;
    /**
     * Captured when the test instance is built, before any test changes the default zone, and put
     * back by zoneBack after each test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void zoneBack() {
        TimeZone.setDefault(zone);
    }

    /** Picks the category and the item's row (back first from an open item); returns page 0..3. */
    private <T extends Fragment> T open(String category, String name, int page) throws Exception {
        // The first call signs in. Later calls pop the open item first, so the category list is
        // reachable again.
        if (browser == null) browser = signIn();
        else browser.getSupportFragmentManager().popBackStackImmediate();
        openCategory(browser, category);
        ListView list = (ListView) browser.findViewById(R.id.listViewBrowserRight);
        // Compares the name of each entry in the adapter, not the visible rows, so items below the
        // fold can be clicked too.
        for (int i = 0; i < list.getCount(); i++)
            if (name.equals(((TypeReportItem) list.getItemAtPosition(i)).getName())) list.performItemClick(null, i, 0);
        // The unchecked cast to T means a wrong fragment type surfaces as a ClassCastException
        // where the caller assigns the result.
        return (T) page(page);
    }

    /** Swipes to the page and returns it once it shows. */
    private Fragment page(int page) {
        // Runs the pending item transaction, so the item fragment is in browserContent before it
        // is read.
        idle();
        Fragment item = browser.getSupportFragmentManager().findFragmentById(R.id.browserContent);
        ((CustomViewPager) browser.findViewById(R.id.viewPagerManager)).setCurrentItem(page, false);
        // The tag FragmentPagerAdapter gives each page it creates, built from the pager's id and
        // the page position, for example ":2" for the config page.
        String tag = "android:switcher:" + R.id.viewPagerManager + ":" + page;
        waitFor(() -> {
            // The pager creates pages during layout, so each check lays the screen out before
            // looking. The page counts only once its view exists.
            layout();
            Fragment f = item.getChildFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return item.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Lays the screen out, as a frame does. */
    private void layout() {
        View view = browser.getWindow().getDecorView();
        // Measures exactly 480 by 800, giving controls real sizes for the touch coordinates.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        idle();
    }

    /** Lets the next reload come. */
    private void later() {
        // Moves the main looper's clock by one reload period, so the activity's timed reload runs.
        // The layout then redraws the reloaded values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BrowserManagerActivity.RELOAD_PERIOD));
        layout();
    }

    private static void touch(View view, float x, float y) {
        // A down at time 0 and an up at 50 ms on the same point make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Touches a vertical seek bar at the share (0..1) of its length from the bottom. */
    private static void slide(View bar, float share) {
        // The length is the height less the left and right paddings. For example, height 400 with
        // paddings of 20 gives 360, and share 0.7 gives y = 400 − 20 − 252 = 128 from the top.
        int along = bar.getHeight() - bar.getPaddingLeft() - bar.getPaddingRight();
        touch(bar, bar.getWidth() / 2f, bar.getHeight() - bar.getPaddingLeft() - share * along);
    }

    /** The centre x, y and the arc radius of a dial, as it lays itself out. */
    private static float[] dial(View dial) {
        // The content area without padding. The square side is its smaller dimension.
        float w = dial.getWidth() - dial.getPaddingLeft() - dial.getPaddingRight();
        float h = dial.getHeight() - dial.getPaddingTop() - dial.getPaddingBottom();
        float size = Math.min(w, h);
        // The radius is half the side less one fourteenth of it. For example, a 300 by 300 dial
        // without padding gives a centre of (150, 150) and a radius of 150 − 21.4 ≈ 128.6, so (cx,
        // cy − r) is the top of the arc.
        return new float[]{dial.getPaddingLeft() + w / 2, dial.getPaddingTop() + h / 2, size / 2 - size / 14};
    }

    /** Reads or changes the box's data under its lock. */
    private <T> T box(Function<Map<String, Object>, T> use) {
        // The lock is held for the whole lambda, so each read or change sees the box's data as one
        // state.
        synchronized (box) {
            return use.apply(box.data());
        }
    }

    private Object value(String uuid) {
        // Values are keyed by the full UUID. A missing key gives null, which boxHolds treats as
        // not yet equal.
        return box(d -> ((Map<?, ?>) d.get("values")).get(UUID_PREFIX + uuid));
    }

    /** Waits until the box holds the value as the app writes it (text). */
    private void boxHolds(String uuid, Object expected) {
        // Compares with equals, so the type matters: the app writes these values as strings such
        // as "70", not numbers.
        waitFor(() -> expected.equals(value(uuid)));
    }

    private Object slot(int index) {
        // The slot names of the seventh cluster endpoint's config, the list the remote's key names
        // are saved in.
        return box(d -> ((List<?>) ((Map<?, ?>) ((Map<?, ?>) ((List<?>) d.get("clusterEndpoints")).get(6)).get("config")).get("slotNames")).get(index));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String text(View row, int id) {
        return text(row.findViewById(id));
    }

    @Test
    public void anItemOpensTheControllerOfItsClusterElseTemplateElseTheList() throws Exception {
        // Three items open three controller types; the plain temperature item falls back to the
        // attribute list.
        assertTrue(open("Lights", "Ceiling light", 0) instanceof LCFragment);
        assertTrue(open("Blinds", "Living room blinds", 0) instanceof BlinderFragment);
        assertTrue(open("Climate", "Hall temperature", 0) instanceof DefaultFragment);
        screenshot(browser, "ctrl_open_default");
    }

    @Test
    public void blindsAndRollerTakeThePositionTheUserSlidesTo() throws Exception {
        BlinderFragment blinds = open("Blinds", "Living room blinds", 0);
        // Sliding to 70% of the bar's length makes the app write "70" and show "70%".
        slide(blinds.seekBar, 0.7f);
        boxHolds("01-000000000101", "70");
        assertEquals("70%", text(blinds.textViewPercentage));
        screenshot(browser, "ctrl_blinds");

        // A second open in one test pops the blinds first and then opens the roller.
        RollerFragment roller = open("Blinds", "Kitchen roller shutter", 0);
        slide(roller.seekBar, 0.3f);
        boxHolds("02-000000000101", "30");
        // At 30% these two images show whether the shutter is open or closed.
        assertEquals(View.VISIBLE, roller.imageView7.getVisibility());
        assertEquals(View.INVISIBLE, roller.imageView8.getVisibility());
    }

    @Test
    public void theDimmerTakesTheLevelTheUserTurnsTo() throws Exception {
        LCFragment dimmer = open("Lights", "Ceiling light", 0);
        assertEquals("60%", text(dimmer.textViewPercentage));
        float[] d = dial(dimmer.customSeekBar);
        // Touching the top of the arc, the point at the centre less the radius, is read as half
        // way: level 50.
        touch(dimmer.customSeekBar, d[0], d[1] - d[2]);
        boxHolds("03-000000000101", "50");
        assertEquals("50%", text(dimmer.textViewPercentage));
        screenshot(browser, "ctrl_dimmer");
    }

    @Test
    public void onOffAndTheDoorLockFollowTheSwitch() throws Exception {
        StatesFragment plug = open("Lights", "Coffee machine plug", 0);
        // The plug starts on, so one click writes "false" and shows OFF.
        plug.stateController.performClick();
        boxHolds("04-000000000101", "false");
        assertEquals("OFF", text(plug.valueTextView));

        StatesFragment lock = open("Security devices", "Back door lock", 0);
        assertEquals("UNLOCKED", text(lock.valueTextView));
        // The lock starts unlocked, so one click writes "true" and the label turns to LOCKED.
        lock.stateController.performClick();
        boxHolds("05-000000000101", "true");
        assertEquals("LOCKED", text(lock.valueTextView));
        screenshot(browser, "ctrl_lock");
    }

    @Test
    public void theColourLampTakesBrightnessColourAndWhite() throws Exception {
        RGBCFragment lamp = open("Lights", "Colour lamp", 0);
        float[] d = dial(lamp.customSeekBar);
        touch(lamp.customSeekBar, d[0], d[1] - d[2]);
        boxHolds("06-000000000101", "50");

        // Touches inside the arc at fractions of 0.62 of its radius reach the colour controls
        // rather than the brightness arc.
        float inner = d[2] * 0.62f;
        touch(lamp.customSeekBar, d[0] + inner * 0.8f, d[1]); // red on the hue ring
        boxHolds("06-000000000103", "0");
        assertEquals("255", value("06-000000000102"));

        // Switching to white mode first writes 0 to attribute ...107.
        lamp.wcSwitch.performClick();
        boxHolds("06-000000000107", "0");
        // Together with the two checks after it, this shows the white level reported as 50 and two
        // channels set to 255 and 128.
        touch(lamp.customSeekBar, d[0] + inner * 0.4f, d[1]); // half way to warm
        boxHolds("06-000000000107", "50");
        assertEquals("255", value("06-000000000105"));
        assertEquals("128", value("06-000000000106"));
        screenshot(browser, "ctrl_rgb_white");
    }

    @Test
    public void theRemoteSendsRenamesAndLearnsKeys() throws Exception {
        RemotecFragment remote = open("Multimedia", "TV remote", 0);
        // The remote is ready once its current-key label reads Command.
        waitFor(() -> "Command".equals(text(remote.textViewCurrent)));
        remote.keyPad2.performClick();
        // Key 2 sends its index as the value "2", and its saved name "Vol +" is shown.
        boxHolds("07-000000000101", "2");
        waitFor(() -> "Vol +".equals(text(remote.textViewCommand)));
        // Lets the label's delayed updates finish before the screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        screenshot(browser, "ctrl_remote");

        // In edit mode a key opens a rename dialog instead of sending.
        remote.textViewPadEdit.performClick();
        remote.keyPad4.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(BUTTON_POSITIVE).performClick(); // no name typed: refused
        assertEquals("Please enter a title", ShadowToast.getTextOfLatestToast());
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText("Mute");
        dialog.getButton(BUTTON_POSITIVE).performClick();
        // Key 4's name lands in slot index 3, one below the key number.
        waitFor(() -> "Mute".equals(slot(3)));

        remote.keyPad5.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_NEUTRAL).performClick();
        waitFor(() -> "Key 5".equals(slot(4)));
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Learn command sent"));
    }

    @Test
    public void anEnumButtonSetsItsValue() throws Exception {
        EnumButtonFragment modes = open("Multimedia", "Heating mode", 0);
        // The third row of the mode list is Comfort, and its click writes index "2".
        Button comfort = modes.listView.getChildAt(2).findViewById(R.id.button);
        assertEquals("Comfort", text(comfort));
        comfort.performClick();
        boxHolds("08-000000000101", "2");
        // The light grey text colour marks the selected mode. The wait below lays out until the
        // button has taken it.
        int selected = browser.getResources().getColor(R.color.light_grey);
        waitFor(() -> {
            layout();
            return comfort.getCurrentTextColor() == selected;
        });
        screenshot(browser, "ctrl_enum");
    }

    @Test
    public void theThermostatTakesSetpointOperationModeAndHoldUntil() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC")); // each day has 24 hours
        ThermosFragment thermo = open("Climate", "Living room thermostat", 0);
        // The thermostat shows the heating and cooling setpoints 21 and 24, each text ending in a
        // point.
        waitFor(() -> "21.".equals(text(thermo.heatingText)) && "24.".equals(text(thermo.coolingText)));
        float[] d = dial(thermo.thermosController);
        touch(thermo.thermosController, d[0], d[1] - d[2]); // 20 degrees, nearer the heating thumb
        boxHolds("09-000000000101", "20.0");
        assertEquals("20.", text(thermo.heatingText));

        // Picking HEATING writes "true" to ...108, and the cooling setpoint is shown as "-"
        // because cooling is not in use.
        thermo.spinnerOperation.setSelection(thermo.thermostatOperationList.indexOf(ThermostatMode.HEATING));
        layout();
        boxHolds("09-000000000108", "true");
        assertEquals("-", text(thermo.coolingText));

        thermo.spinnerMode.setSelection(thermo.modeList.indexOf(ThermosFragment.Mode.HOLD_PERMANENT));
        layout();
        boxHolds("09-000000000104", "HOLD_PERMANENT");

        thermo.spinnerMode.setSelection(thermo.modeList.indexOf(ThermosFragment.Mode.HOLD_UNTIL));
        layout();
        boxHolds("09-000000000104", "HOLD_UNTIL");
        // Choosing HOLD_UNTIL opens a time picker for the end of the hold.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MINUTE, -2); // past today, so tomorrow
        picker.updateTime(end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE));
        picker.getButton(BUTTON_POSITIVE).performClick();
        // The hold end is stored as text containing "T" plus HH:mm: of the picked time, in the UTC
        // zone set above.
        String hhmm = new SimpleDateFormat("'T'HH:mm:").format(end.getTime());
        waitFor(() -> String.valueOf(value("09-000000000105")).contains(hhmm));
        // An end two minutes before now falls tomorrow, so 24 × 60 − 2 = 1438 minutes remain.
        long minutes = 24 * 60 - 2;
        waitFor(() -> { // the next reloads after the 2.5 s quiet time
            later();
            String shown = text(thermo.spinnerMode.getSelectedView(), R.id.textView);
            // The label must read "Hold until N min" with N within one of 1438, allowing for a
            // minute boundary passing during the test.
            return shown.matches("Hold until \\d+ min") && Math.abs(Long.parseLong(shown.split(" ")[2]) - minutes) <= 1;
        });
        screenshot(browser, "ctrl_thermostat");
    }

    @Test
    public void theWeatherShowsNowAndThreeDays() throws Exception {
        // The weather dates are formatted in the default zone, so a fixed zone makes the shown
        // time predictable.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Zagreb"));
        WeatherFragment weather = open("Weather", "Weather", 0);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            layout();
            // Steps 100 ms at a time until loading ends and four rows are shown: now and three
            // days.
            return weather.progressBar.getVisibility() == View.GONE && weather.listView.getChildCount() == 4;
        });
        View now = weather.listView.getChildAt(0);
        assertEquals("12.0°", text(now, R.id.textViewTemperature));
        assertEquals("15.0°", text(now, R.id.textViewHigh));
        assertEquals("Nov 14, 23:13:20", text(now, R.id.textViewDate)); // 22:13:20 UTC
        assertEquals("17.0°", text(weather.listView.getChildAt(1), R.id.textViewHighTemp));
        // Tomorrow is now plus 86 400 000 ms (one day), formatted as the upper-cased short weekday
        // in the default zone.
        String tomorrow = new SimpleDateFormat("EEE").format(System.currentTimeMillis() + 86400000L).toUpperCase();
        assertEquals(tomorrow, text(weather.listView.getChildAt(1), R.id.textViewDay));
        screenshot(browser, "ctrl_weather");
    }

    @Test
    public void theAttributeListShowsEachValueAndFollowsTheBox() throws Exception {
        DefaultFragment list = open("Climate", "Hall temperature", 0);
        View row = list.listView.getChildAt(0);
        assertEquals("TEMPERATURE", text(row, R.id.textViewDefaultName));
        assertEquals("19.5 °C", text(row, R.id.textViewDefaultValue));
        // The box now holds a number, 21.0, where the app showed 19.5 before.
        box(d -> ((Map<String, Object>) d.get("values")).put(UUID_PREFIX + "10-000000000101", 21.0));
        waitFor(() -> {
            // Each try lets one reload period pass, until the list shows the new value.
            later();
            return "21.0 °C".equals(text(list.listView.getChildAt(0), R.id.textViewDefaultValue));
        });
    }

    @Test
    public void theIconConfigAndEventsPagesOfAnItem() throws Exception {
        // Adds one event for the ceiling light's level attribute, with value 30, before the app
        // loads the item.
        box(d -> ((List<Object>) d.get("events")).add(Map.of("uuid", UUID_PREFIX + "99-000000000001", "item", UUID_PREFIX + "03-000000000101",
                "name", "value", "value", 30, "date", 1700000000000L)));
        // Page 1 of an item is its icon picker.
        IconConfigFragment icons = open("Lights", "Ceiling light", 1);
        icons.gridView.performItemClick(icons.gridView.getChildAt(1), 1, 1);
        // Picking the second icon saves a userIcon containing "font:2600" on the third typeReport
        // entry.
        waitFor(() -> box(d -> String.valueOf(((Map<?, ?>) ((List<?>) d.get("typeReport")).get(2)).get("userIcon"))).contains("font:2600"));
        screenshot(browser, "ctrl_page_icon");

        // Page 2 lists the item's config; its first row is the level attribute with unit %.
        View row = ((ConfigFragment) page(2)).listView.getChildAt(0);
        assertEquals("LEVEL", text(row, R.id.textViewConfigName));
        assertEquals("Unit: %", text(row, R.id.textViewConfigUnit));
        screenshot(browser, "ctrl_page_config");

        EventFragment events = (EventFragment) page(3);
        // Page 3 loads the events, so the test lays out until the single event row appears, shown
        // with its unit.
        waitFor(() -> {
            layout();
            return events.listView.getChildCount() == 1;
        });
        assertEquals("30 %", text(events.listView.getChildAt(0), R.id.textViewEventValue));
        screenshot(browser, "ctrl_page_events");
    }
}
