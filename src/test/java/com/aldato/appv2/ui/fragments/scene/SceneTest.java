/*
 * Robolectric tests of the scene screens: listing and running the box's scenes, creating, editing
 * and deleting them, and loading the editor's device list. Tests seed the box's scene list under
 * its lock, sign in and open Scenes. They then act through views, the contextual action bar read
 * by reflection and dialogs, and finally check the box's scenes and live values. Races are staged
 * by swapping a fragment's executor for one whose only thread first blocks on a latch, so work
 * queues until release lets it all run. back and tapDevice call settle, which advances the main
 * looper a second and clears disappearing children across the view tree.
 */
package com.aldato.appv2.ui.fragments.scene;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.aldato.BoxTest;
import com.aldato.appv2.AldatoApplication;
import com.aldato.appv2.R;
import com.aldato.appv2.activities.BrowserManagerActivity;
import com.aldato.controller.CustomSeekBar;
import com.aldato.model.scene.Scene;
import com.aldato.model.scene.SceneRepository;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SceneTest extends BoxTest {

    private static final String DIMMER = "00000000-0000-0000-0003-000000000101";
    private static final String PLUG = "00000000-0000-0000-0004-000000000101";
    /**
     * The lamp's attribute UUIDs all end in this text plus one digit; the tests append "1", "5",
     * "6" or "7".
     */
    private static final String LAMP = "00000000-0000-0000-0006-00000000010";
    private static final String NIGHT = "00000000-0000-0000-0000-00000000a002";

    /** Also: the row is recycled for another scene before the run starts; the tapped one runs. */
    @Test
    public void theListShowsTheBoxScenesAndRunsOne() throws Exception {
        // A second scene gives the list two rows, so the tapped row can be rebound to the other
        // scene.
        addNight();
        BrowserManagerActivity browser = openScenes();
        View evening = row(browser, R.id.listViewScenes, R.id.textViewSceneName, "Evening");
        TextView icon = (TextView) evening.findViewById(R.id.textViewSceneIcon);
        assertEquals("\ue602", icon.getText().toString());
        // The icon's background must carry the scene's colour as opaque ARGB.
        assertEquals(0xffa44b1f, ((ColorDrawable) icon.getBackground()).getColor());
        screenshot(browser, "scene_list");

        SceneRunFragment list = (SceneRunFragment) browser.getSupportFragmentManager().findFragmentById(R.id.browserContent);
        CountDownLatch go = new CountDownLatch(1);
        // The run is handed to an executor that waits on the latch, so nothing runs until release.
        list.executor = held(go);
        evening.findViewById(R.id.buttonRunScene).performClick();
        ListView scenes = (ListView) browser.findViewById(R.id.listViewScenes);
        // Rebinds the tapped row's view to position 1, Night, while the run is queued. The run
        // must still use Evening, the scene tapped, not the row's current binding.
        scenes.getAdapter().getView(1, evening, scenes);
        // Returns only after the queued run finished. The toast it posts then shows as the wait
        // below advances the main looper.
        release(go, list.executor);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("Run with success!"));
        assertEquals("Evening Run with success!", ShadowToast.getTextOfLatestToast());
        synchronized (box) {
            // Running Evening wrote the dimmer's 30 and the plug's false into the box's live
            // values. The dimmer's value comes back as a Long.
            assertEquals(30L, values().get(DIMMER));
            assertEquals(false, values().get(PLUG));
        }
    }

    @Test
    public void aNewSceneWithNameIconColourAndTwoDeviceValuesIsSaved() throws Exception {
        BrowserManagerActivity browser = openScenes();
        // The floating button opens an empty scene editor.
        browser.findViewById(R.id.fab).performClick();
        waitForDevices(browser);
        screenshot(browser, "scene_new");

        tapDevice(browser, "Ceiling light");
        // A device must be switched on in the scene before its detail screen opens.
        assertEquals("Switch the device on for this scene before editing it", ShadowToast.getTextOfLatestToast());
        row(browser, R.id.listViewDevices, R.id.textViewDeviceName, "Ceiling light").findViewById(R.id.switch1).performClick();
        tapDevice(browser, "Ceiling light");
        drag((CustomSeekBar) browser.findViewById(R.id.customSeekBarLC), 75);
        screenshot(browser, "scene_level");
        back(browser);

        row(browser, R.id.listViewDevices, R.id.textViewDeviceName, "Coffee machine plug").findViewById(R.id.switch1).performClick();
        tapDevice(browser, "Coffee machine plug");
        browser.findViewById(R.id.stateController).performClick();
        screenshot(browser, "scene_state");
        back(browser);

        ((GridView) browser.findViewById(R.id.gridViewColors)).performItemClick(null, 6, 6);
        ((GridView) browser.findViewById(R.id.gridViewIcons)).performItemClick(null, 5, 5);
        ((EditText) browser.findViewById(R.id.textViewSceneName)).setText("Morning");
        screenshot(browser, "scene_before_save");
        // Waits for two scenes on the box: Evening and the new one at index 1.
        save(browser, 2);
        synchronized (box) {
            Map<?, ?> scene = scene(1);
            assertEquals("Morning", scene.get("name"));
            assertEquals("e605", scene.get("icon"));
            assertEquals("#1976d2", scene.get("iconColor"));
            // Settings hold values as text: the level "75" and the state "true".
            assertEquals(Map.of(DIMMER, "75", PLUG, "true"), settings(scene));
        }
        back(browser);
        waitFor(() -> row(browser, R.id.listViewScenes, R.id.textViewSceneName, "Morning") != null);
        screenshot(browser, "scene_saved");
    }

    /** Also: the white of a colour lamp goes into the scene, the lamp itself is not written. */
    @Test
    public void editingASceneSavesTheNewValuesAndLeavesTheLiveDevicesAlone() throws Exception {
        BrowserManagerActivity browser = openScenes();
        // Tapping a scene's icon selects its row and opens the action bar.
        row(browser, R.id.listViewScenes, R.id.textViewSceneName, "Evening").findViewById(R.id.textViewSceneIcon).performClick();
        actionMode(browser).getMenu().performIdentifierAction(R.id.edit, 0);
        waitForDevices(browser);
        assertEquals("Evening", ((EditText) browser.findViewById(R.id.textViewSceneName)).getText().toString());

        tapDevice(browser, "Ceiling light");
        // The editor opens at Evening's stored level of 30 for the ceiling light.
        assertEquals(30, ((CustomSeekBar) browser.findViewById(R.id.customSeekBarLC)).getProgress());
        drag((CustomSeekBar) browser.findViewById(R.id.customSeekBarLC), 80);
        back(browser);

        row(browser, R.id.listViewDevices, R.id.textViewDeviceName, "Colour lamp").findViewById(R.id.switch1).performClick();
        tapDevice(browser, "Colour lamp");
        // Switches the colour lamp's dial to white mode before the white values are set.
        browser.findViewById(R.id.imageButTempSwitch).performClick();
        // The dial's listener is called directly: onCWChanged delivers the two white channels,
        // between the start and stop of a touch.
        CustomSeekBar.OnSeekArcChangeListener dial = listener((CustomSeekBar) browser.findViewById(R.id.customSeeBarRGB));
        dial.onStartTrackingTouch(null);
        dial.onCWChanged(255, 128);
        dial.onStopTrackingTouch(null);
        screenshot(browser, "scene_white");
        back(browser);
        screenshot(browser, "scene_edited");

        save(browser, 1);
        synchronized (box) {
            Map<String, String> settings = settings(scene(0));
            assertEquals("80", settings.get(DIMMER));
            assertEquals("false", settings.get(PLUG));
            // The scene keeps the lamp's white settings: "-50" for attribute 7, "128" for 5 and
            // "255" for 6.
            assertEquals("-50", settings.get(LAMP + "7"));
            assertEquals("128", settings.get(LAMP + "5"));
            assertEquals("255", settings.get(LAMP + "6"));
            // The lamp's and dimmer's live values are still the ones the box started with, so
            // editing a scene writes nothing to the devices.
            assertEquals(0L, values().get(LAMP + "7"));
            assertEquals(200L, values().get(LAMP + "5"));
            assertEquals(50L, values().get(LAMP + "6"));
            assertEquals(60L, values().get(DIMMER));
        }
    }

    @Test
    public void theSelectedScenesAreDeletedFromTheBox() throws Exception {
        addNight();
        BrowserManagerActivity browser = openScenes();
        row(browser, R.id.listViewScenes, R.id.textViewSceneName, "Evening").findViewById(R.id.textViewSceneIcon).performClick();
        row(browser, R.id.listViewScenes, R.id.textViewSceneName, "Night").findViewById(R.id.textViewSceneIcon).performClick();
        Menu menu = actionMode(browser).getMenu();
        // With two rows selected, select all and edit are hidden.
        assertFalse(menu.findItem(R.id.selectAll).isVisible());
        assertFalse(menu.findItem(R.id.edit).isVisible());
        // Tapping Night again deselects it. With one row selected, edit and select all show again.
        row(browser, R.id.listViewScenes, R.id.textViewSceneName, "Night").findViewById(R.id.textViewSceneIcon).performClick();
        assertTrue(menu.findItem(R.id.edit).isVisible());
        assertTrue("select all comes back once a row is let go", menu.findItem(R.id.selectAll).isVisible());
        menu.performIdentifierAction(R.id.selectAll, 0);
        settle(browser);
        // After select all, the action bar's title counts 2 selected scenes.
        assertEquals("2", actionMode(browser).getTitle().toString());
        screenshot(browser, "scene_selected");

        menu.performIdentifierAction(R.id.delete, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog names every selected scene, one per line, and counts them in the title.
        assertEquals("These scenes will be removed:\nEvening\nNight", shadowOf(dialog).getMessage().toString());
        assertEquals("Remove scenes (2)", shadowOf(dialog).getTitle().toString());
        screenshot(dialog.getWindow().getDecorView(), "scene_delete_dialog");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The box's list empties first, then the app's list follows.
        waitFor(() -> { synchronized (box) { return ((List<?>) box.data().get("scenes")).isEmpty(); } });
        waitFor(() -> ((ListView) browser.findViewById(R.id.listViewScenes)).getCount() == 0);
    }

    /** Two structure updates come while the first load waits for the executor: one load runs. */
    @Test
    public void updatesBeforeTheDeviceListLoadsListEachDeviceOnce() throws Exception {
        BrowserManagerActivity browser = openScenes();
        ConnectivityManager connectivity = (ConnectivityManager) browser.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the floating button's tap shows the no-connection toast. The
        // editor is still found below, and the network is restored before the updates are posted.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        browser.findViewById(R.id.fab).performClick();
        waitFor(() -> "No internet connection".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(connectivity).setActiveNetworkInfo(network);

        Fragment editor = browser.getSupportFragmentManager().findFragmentById(R.id.browserContent);
        Fragment root = editor.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPagerSceneEdit + ":0");
        // The device list fragment sits inside page 0 of the scene editor's pager, under
        // scene_root.
        SceneDSFragment devices = (SceneDSFragment) root.getChildFragmentManager().findFragmentById(R.id.scene_root);
        CountDownLatch go = new CountDownLatch(1);
        devices.executor = held(go);
        // Both updates arrive while the executor is still blocked on the latch.
        EventBus.getDefault().post(BrowserManagerActivity.STRUCTURE_UPDATED);
        EventBus.getDefault().post(BrowserManagerActivity.STRUCTURE_UPDATED);
        release(go, devices.executor);
        waitForDevices(browser);
        // Six rows means each of the six devices is listed once, not once per update.
        assertEquals(6, ((ListView) browser.findViewById(R.id.listViewDevices)).getCount());
    }

    /** The app holds other scenes but not the edited one; a lamp level that is no whole number opens at 0. */
    @SuppressWarnings("unchecked")
    @Test
    public void aSceneTheAppDoesNotHoldIsFetchedForEditing() throws Exception {
        addNight();
        synchronized (box) {
            ((List<Object>) scene(0).get("settings")).add(new LinkedHashMap<>(Map.of("attributeUuid", LAMP + "1", "value", "50.5")));
        }
        BrowserManagerActivity browser = openScenes();
        SceneRepository scenes = ((AldatoApplication) browser.getApplication()).getRepository(SceneRepository.class);
        Scene night = scenes.get(UUID.fromString(NIGHT));
        // The repository now holds only Night, so editing Evening has to fetch it from the box.
        scenes.clear();
        scenes.add(night);

        row(browser, R.id.listViewScenes, R.id.textViewSceneName, "Evening").findViewById(R.id.textViewSceneIcon).performClick();
        actionMode(browser).getMenu().performIdentifierAction(R.id.edit, 0);
        waitForDevices(browser);
        // The fetched scene's settings switch the ceiling light on in the editor.
        assertTrue(((android.widget.Switch) row(browser, R.id.listViewDevices, R.id.textViewDeviceName, "Ceiling light").findViewById(R.id.switch1)).isChecked());
        tapDevice(browser, "Colour lamp");
        // The level "50.5" is not a whole number, so the lamp's dial opens at 0.
        assertEquals(0, ((CustomSeekBar) browser.findViewById(R.id.customSeeBarRGB)).getProgress());
    }

    // ---- what the user does ----

    private BrowserManagerActivity openScenes() throws Exception {
        BrowserManagerActivity browser = signIn();
        openCategory(browser, "Scenes");
        // The scene list is ready once Evening's row is shown.
        waitFor(() -> row(browser, R.id.listViewScenes, R.id.textViewSceneName, "Evening") != null);
        return browser;
    }

    private static void waitForDevices(BrowserManagerActivity browser) {
        // Runs pending main-thread work, then waits until the editor's device list shows its first
        // device.
        idle();
        waitFor(() -> row(browser, R.id.listViewDevices, R.id.textViewDeviceName, "Ceiling light") != null);
    }

    private static void tapDevice(BrowserManagerActivity browser, String name) {
        ListView list = (ListView) browser.findViewById(R.id.listViewDevices);
        View row = row(browser, R.id.listViewDevices, R.id.textViewDeviceName, name);
        // The row's adapter position, passed as both position and id to the click.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, position);
        settle(browser);
    }

    private static void back(BrowserManagerActivity browser) {
        browser.onBackPressed();
        settle(browser);
    }

    /** Taps save and waits until the box holds that many scenes and the dialogs are gone. */
    private void save(BrowserManagerActivity browser, int count) {
        browser.findViewById(R.id.buttonSaveScene).performClick();
        waitFor(() -> { synchronized (box) { return ((List<?>) box.data().get("scenes")).size() == count; } });
        // Waits until the latest dialog has gone, so later steps see the screen behind it.
        waitFor(() -> !ShadowAlertDialog.getLatestDialog().isShowing());
    }

    /** A second scene on the box, Night, without settings. */
    @SuppressWarnings("unchecked")
    private void addNight() {
        synchronized (box) {
            ((List<Object>) box.data().get("scenes")).add(new LinkedHashMap<>(Map.of("uuid", NIGHT, "name", "Night", "order", "2")));
        }
    }

    /** An executor that runs nothing until the latch opens. */
    private static ExecutorService held(CountDownLatch go) {
        // One thread, and its first task blocks on the latch, so every later task queues behind
        // it.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                go.await();
            } catch (InterruptedException e) {
                // An interrupted wait ends that first task with an exception, and the queued tasks
                // run after it.
                throw new RuntimeException(e);
            }
        });
        return executor;
    }

    /** Opens the latch and waits, with the main thread held, until the executor has run all it got. */
    private static void release(CountDownLatch go, ExecutorService executor) throws InterruptedException {
        go.countDown();
        // shutdown stops new tasks from being accepted but still runs those already queued.
        // awaitTermination blocks the test's thread for up to 10 s, and the assertion fails if
        // they have not finished by then.
        executor.shutdown();
        assertTrue(executor.awaitTermination(10, TimeUnit.SECONDS));
    }

    /** A drag on the dial to the level, as its listener hears it. */
    private static void drag(CustomSeekBar dial, int level) throws Exception {
        CustomSeekBar.OnSeekArcChangeListener listener = listener(dial);
        listener.onStartTrackingTouch(dial);
        // Reports the level as a user's change (fromUser true) between the start and stop of a
        // touch, as a real drag would.
        listener.onProgressChanged(dial, level, true);
        listener.onStopTrackingTouch(dial);
        idle();
    }

    private static CustomSeekBar.OnSeekArcChangeListener listener(CustomSeekBar dial) throws Exception {
        // CustomSeekBar keeps its listener in the private field "listener", read by reflection.
        java.lang.reflect.Field field = CustomSeekBar.class.getDeclaredField("listener");
        field.setAccessible(true);
        return (CustomSeekBar.OnSeekArcChangeListener) field.get(dial);
    }

    /** The contextual action bar the scene list opened. */
    private static ActionMode actionMode(BrowserManagerActivity browser) throws Exception {
        // The action mode is the private mActionMode of the scene list fragment in browserContent.
        java.lang.reflect.Field field = SceneRunFragment.class.getDeclaredField("mActionMode");
        field.setAccessible(true);
        return (ActionMode) field.get(browser.getSupportFragmentManager().findFragmentById(R.id.browserContent));
    }

    // ---- what the user sees and the box holds ----

    /** The shown row of the list whose name view reads that name, after a layout pass; or null. */
    private static View row(BrowserManagerActivity browser, int listId, int nameId, String name) {
        View decor = browser.getWindow().getDecorView();
        // Lays the window out at 480 by 800, so the list creates its row views before they are
        // searched.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        ListView list = (ListView) browser.findViewById(listId);
        // Only the rows currently shown are searched: a scene scrolled out of view, or a missing
        // list, gives null.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(nameId)).getText().toString()))
                return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Lets the screen changes play out. Robolectric runs a fragment's exit animation to its end but
     * leaves the view drawn among the "disappearing" children, which the window's next frame removes.
     */
    private static void settle(BrowserManagerActivity browser) {
        // One second covers the fragment animations, then the drawn leftovers are cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        clearDisappearing(browser.getWindow().getDecorView());
    }

    private static void clearDisappearing(View view) {
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).clearDisappearingChildren();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                clearDisappearing(((ViewGroup) view).getChildAt(i));
        }
    }

    private Map<?, ?> values() {
        // Callers in this class use it inside synchronized (box).
        return (Map<?, ?>) box.data().get("values");
    }

    private Map<?, ?> scene(int index) {
        // Index 0 is Evening, the scene the box starts with. Callers hold the box's lock.
        return (Map<?, ?>) ((List<?>) box.data().get("scenes")).get(index);
    }

    /** The scene's settings on the box: attribute uuid to value. */
    private static Map<String, String> settings(Map<?, ?> scene) {
        Map<String, String> settings = new HashMap<>();
        for (Object setting : (List<?>) scene.get("settings"))
            settings.put((String) ((Map<?, ?>) setting).get("attributeUuid"), String.valueOf(((Map<?, ?>) setting).get("value")));
        return settings;
    }

    private static void screenshot(View view, String name) {
        // Width is exactly 480 and height at most 400. The bitmap takes the measured height, and
        // createBitmap throws if that height is 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 480, view.getMeasuredHeight());
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(480, view.getMeasuredHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        // Images go to the directory named by the "screens" system property, or target/screens
        // when it is unset.
        java.io.File file = new java.io.File(System.getProperty("screens", "target/screens"), name + ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            // A failed write fails the test as an unchecked exception.
            throw new RuntimeException(e);
        }
    }
}
