/*
 * Runs the browser screen. It builds the action-bar categories from the item types, keeps the
 * filtered item list and the room list in static fields exposed through static getters, and swaps
 * fragments into browserContent as the user picks categories, rows or scenes. Input arrives
 * through the event bus: list clicks, scene-editor launch requests, connectivity messages and the
 * integer codes that reloads post. While the activity is resumed, a Handler tick passes each
 * reload to the shared executor. Values are fetched on every tick and the whole structure on every
 * twelfth, and the posted codes are handled back on the main thread.
 */
package com.aldato.appv2.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.aldato.appv2.AldatoApplication;
import com.aldato.appv2.LauncherEvent;
import com.aldato.appv2.R;
import com.aldato.appv2.ui.fragments.BManagerFragment;
import com.aldato.appv2.ui.fragments.bm.BrowserMListView;
import com.aldato.appv2.ui.fragments.bm.ItemsFragment;
import com.aldato.appv2.ui.fragments.bm.ItemsFragmentLand;
import com.aldato.appv2.ui.fragments.bm.ListViewOnclickEvent;
import com.aldato.appv2.ui.fragments.bm.ListViewRefreshEvent;
import com.aldato.appv2.ui.fragments.bm.WeatherItems;
import com.aldato.appv2.ui.fragments.bm.WeatherItemsLand;
import com.aldato.appv2.ui.fragments.cameras.CamItemsFragment;
import com.aldato.appv2.ui.fragments.cameras.CamItemsFragmentLand;
import com.aldato.appv2.ui.fragments.cameras.CamMFragment;
import com.aldato.appv2.ui.fragments.controllers.CMFragment;
import com.aldato.appv2.ui.fragments.scene.SceneAddEditFragment;
import com.aldato.appv2.ui.fragments.scene.SceneRunFragment;
import com.aldato.appv2.ui.fragments.security.SMFragment;
import com.aldato.helper.ConnectivityEvent;
import com.aldato.icon.IconProvider;
import com.aldato.model.BaseObject;
import com.aldato.model.alarm.AlarmRepository;
import com.aldato.model.attribute.AttributeValueRepository;
import com.aldato.model.camera.CameraRepository;
import com.aldato.model.device.DeviceStateRepository;
import com.aldato.model.endpoint.ClusterEndpointRepository;
import com.aldato.model.endpoint.EndpointRepository;
import com.aldato.model.room.Rooms;
import com.aldato.model.typereport.TypeReportItem;
import com.aldato.model.typereport.TypeReportRepository;
import com.aldato.translation.LanguageManager;
import com.aldato.v2.client.ApiV2RestTemplate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import javax.inject.Inject;

import de.greenrobot.event.EventBus;

/**
 * The browser: the categories of the box's items in the action bar, the list of the chosen one
 * filtered by room, and the screen of an item opened from it. It reloads the values and states
 * every RELOAD_PERIOD (posting VALUES_UPDATED) and the structure every STRUCTURE_EVERY reloads
 * (posting STRUCTURE_UPDATED).
 */
public class BrowserManagerActivity extends SherlockFragmentActivity implements ActionBar.OnNavigationListener {

    private static final String TAG = BrowserManagerActivity.class.getSimpleName();
    /**
     * Milliseconds between reload ticks. With STRUCTURE_EVERY at 12, the structure is reloaded
     * once every 12 × 5 s = 60 s.
     */
    public static final long RELOAD_PERIOD = 5000;
    public static final int STRUCTURE_EVERY = 12;
    /**
     * Posted on the bus as Integers; this activity acts only on STRUCTURE_UPDATED and ignores
     * VALUES_UPDATED.
     */
    public static final int VALUES_UPDATED = 102;
    public static final int STRUCTURE_UPDATED = 202;

    /**
     * Index into roomList: 0 means all rooms, 1 means items with room id 0, and 2 or more means
     * that box room. It is reset to 0 in onCreate.
     */
    public static int filterPosition;
    /**
     * Static and refilled in place, so a list obtained once through getItems sees each new filter.
     */
    private static final List<TypeReportItem> items = new ArrayList<TypeReportItem>();
    private static final List<Rooms> roomList = new ArrayList<Rooms>();
    /**
     * Volatile because loadStructure writes it on an executor thread and setRooms reads it on the
     * main thread. It starts empty, so until a structure load finishes only the two placeholder
     * rooms exist.
     */
    private static volatile Rooms[] boxRooms = new Rooms[0];
    private static IconProvider iconProvider;

    @Inject
    EventBus eventBus;
    @Inject
    LanguageManager languageManager;
    @Inject
    ApiV2RestTemplate restTemplate;
    @Inject
    ExecutorService executor;
    @Inject
    TypeReportRepository typeReportRepository;

    /**
     * The category adapter wraps this very list, so the list is changed in place and the adapter
     * is notified, never replaced.
     */
    private final List<String> categories = new ArrayList<String>();
    private ArrayAdapter<String> categoryAdapter;
    private String category;
    private final Handler handler = new Handler();
    /**
     * Counts reload ticks to decide which ones also reload the structure. It is never reset, so
     * the twelve-tick cadence carries on across pause and resume.
     */
    private int reloads;

    public static IconProvider getIconProvider() {
        return iconProvider;
    }

    public static List<TypeReportItem> getItems() {
        return items;
    }

    public static List<Rooms> getRoomList() {
        return roomList;
    }

    /**
     * Loads what the box is made of: rooms, items, their parts and the alarm.
     */
    public static void loadStructure(AldatoApplication application) {
        // Any failure here propagates to the caller: the reload logs it and sign-in shows a
        // connection error. Each fetchAll runs on the application's cached repository for that
        // class.
        boxRooms = application.getRestTemplate().getForObject("v2/rooms", Rooms[].class);
        application.getRepository(TypeReportRepository.class).fetchAll();
        application.getRepository(EndpointRepository.class).fetchAll();
        application.getRepository(ClusterEndpointRepository.class).fetchAll();
        application.getRepository(AlarmRepository.class).fetchAll();
        application.getRepository(CameraRepository.class).fetchAll();
    }

    /**
     * Loads the attribute values and the device states.
     */
    public static void loadValues(AldatoApplication application) {
        // Called from executor threads, by the periodic reload and by sign-in.
        application.getRepository(AttributeValueRepository.class).fetchAll();
        application.getRepository(DeviceStateRepository.class).fetchAll();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AldatoApplication) getApplication()).getObjectGraph().inject(this);
        setContentView(R.layout.activity_browser_manager);
        // A new provider is created on each onCreate and shared through the static
        // getIconProvider.
        iconProvider = new IconProvider(restTemplate, executor);
        filterPosition = 0;
        // Rooms must be set before categories, because choosing a category filters items by
        // indexing roomList with filterPosition.
        setRooms();
        setCategories();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so bus events reach this activity only while it is in the
        // foreground; the first tick comes one period after resuming.
        eventBus.register(this);
        handler.postDelayed(reload, RELOAD_PERIOD);
    }

    @Override
    protected void onPause() {
        super.onPause();
        eventBus.unregister(this);
        // Cancels only the pending tick. A job already given to the executor still runs and posts,
        // but the activity is unregistered by then and does not receive those posts.
        handler.removeCallbacks(reload);
    }

    private final Runnable reload = new Runnable() {
        @Override
        public void run() {
            // Pre-increment makes ticks 12, 24, 36 and so on reload the structure (12 % 12 == 0).
            // The flag is captured as final before the job is handed off.
            final boolean structure = ++reloads % STRUCTURE_EVERY == 0;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Structure and values share one try block, so a failed structure load
                        // also skips that tick's value load. Events posted here are delivered to
                        // onEventMainThread on the main thread.
                        if (structure) {
                            loadStructure((AldatoApplication) getApplication());
                            eventBus.post(STRUCTURE_UPDATED);
                        }
                        loadValues((AldatoApplication) getApplication());
                        eventBus.post(VALUES_UPDATED);
                    } catch (Exception e) {
                        Log.d(TAG, "reload failed", e);
                    }
                }
            });
            // Rescheduled right after the hand-off, so ticks stay 5 s apart however long the load
            // takes.
            handler.postDelayed(this, RELOAD_PERIOD);
        }
    };

    /**
     * Rooms 0 and 1 stand for "all rooms" and "no room"; the box's rooms follow.
     */
    private void setRooms() {
        // The two blank Rooms hold indexes 0 and 1, so the box's rooms start at index 2 as
        // filterPosition expects.
        roomList.clear();
        roomList.add(new Rooms());
        roomList.add(new Rooms());
        roomList.addAll(Arrays.asList(boxRooms));
        // Example: 3 box rooms give 5 entries; a saved filterPosition of 6 is out of range, so it
        // falls back to all rooms.
        if (filterPosition >= roomList.size())
            filterPosition = 0;
    }

    private void setCategories() {
        // The TreeSet removes duplicate names and sorts them; items without a UI type or name are
        // skipped, and the translated scenes entry is appended after the sorted names.
        TreeSet<String> names = new TreeSet<String>();
        for (TypeReportItem item : typeReportRepository.values()) {
            if (item.getUiType() != null && item.getUiType().getName() != null)
                names.add(item.getUiType().getName());
        }
        categories.clear();
        categories.addAll(names);
        categories.add(languageManager.translate("scenes"));
        // Keeps the chosen category across reloads; on the first call it picks the first sorted
        // name, or scenes when no item has a type.
        if (category == null && !categories.isEmpty())
            category = categories.get(0);
        ActionBar actionBar = getSupportActionBar();
        if (categoryAdapter == null) {
            categoryAdapter = new ArrayAdapter<String>(getSupportActionBar().getThemedContext(),
                    R.layout.sherlock_spinner_dropdown_item, categories);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
            actionBar.setListNavigationCallbacks(categoryAdapter, this);
        } else {
            categoryAdapter.notifyDataSetChanged();
            // a reload keeps the open screen: selecting the shown category again would replace it
            if (categories.indexOf(category) == actionBar.getSelectedNavigationIndex())
                return;
        }
        // When the current category no longer exists after a reload, the selection is left as it
        // is.
        if (categories.contains(category))
            actionBar.setSelectedNavigationItem(categories.indexOf(category));
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        category = categories.get(itemPosition);
        filterItems();
        // Clearing the whole back stack first ensures no opened item or editor stays under the new
        // list. filterItems runs before the fragment is created, so the new list starts from the
        // filtered items.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction().replace(R.id.browserContent, listFragment()).commit();
        return true;
    }

    /**
     * The list of the chosen category, as the orientation wants it.
     */
    private Fragment listFragment() {
        // Scenes are recognised by comparing with the translated label, and the orientation is
        // read only when the fragment is created.
        boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (category.equals(languageManager.translate("scenes")))
            return new SceneRunFragment();
        String type = null;
        // The first item whose type name matches decides the list: "weather" and "camera" get
        // their own lists, and any other endpoint type, or none, gets the generic one.
        for (TypeReportItem item : typeReportRepository.values())
            if (type == null && item.getUiType() != null && category.equals(item.getUiType().getName()))
                type = item.getUiType().getEndpointType();
        if ("weather".equals(type))
            return land ? new WeatherItemsLand() : new WeatherItems();
        if ("camera".equals(type))
            return land ? new CamItemsFragmentLand() : new CamItemsFragment();
        return land ? new ItemsFragmentLand() : new ItemsFragment();
    }

    /**
     * Fills the shared item list, in place, with the category's items in the chosen room.
     */
    private void filterItems() {
        List<TypeReportItem> chosen = new ArrayList<TypeReportItem>();
        for (TypeReportItem item : typeReportRepository.values()) {
            if (item.getUiType() == null || !item.getUiType().getName().equals(category))
                continue;
            // Example: with filterPosition 3, an item is kept when its room id equals the ID of
            // roomList.get(3), the second box room; with filterPosition 1, only items with room id
            // 0 are kept.
            if (filterPosition == 0
                    || (filterPosition == 1 && item.getRoomId() == 0)
                    || (filterPosition > 1 && item.getRoomId() == roomList.get(filterPosition).getID()))
                chosen.add(item);
        }
        // The result is built aside and sorted by name, then copied into the shared list, so
        // holders of that list keep the same object.
        Collections.sort(chosen, BaseObject.ORDER_NAME_COMPARATOR);
        items.clear();
        items.addAll(chosen);
    }

    public void onEventMainThread(ListViewOnclickEvent event) {
        // ITEMS opens the row at that position of the current filtered list. FILTER changes the
        // room, filters again and tells both lists to refresh.
        switch (event.getBrowserMListView()) {
            case ITEMS:
                openItem(items.get(event.getPosition()));
                break;
            case FILTER:
                filterPosition = event.getPosition();
                filterItems();
                eventBus.post(new ListViewRefreshEvent(BrowserMListView.ITEMS));
                eventBus.post(new ListViewRefreshEvent(BrowserMListView.FILTER));
                break;
        }
    }

    private void openItem(TypeReportItem item) {
        // A null type falls through to CMFragment, as does any type other than camera or alarm.
        // Adding to the back stack lets Back return to the list.
        String type = item.getUiType() == null ? null : item.getUiType().getEndpointType();
        BManagerFragment fragment;
        if ("camera".equals(type))
            fragment = BManagerFragment.newManagerInstance(CamMFragment.class, item.getKey());
        else if ("alarm".equals(type))
            fragment = BManagerFragment.newManagerInstance(SMFragment.class, item.getKey());
        else
            fragment = BManagerFragment.newManagerInstance(CMFragment.class, item.getKey());
        getSupportFragmentManager().beginTransaction().replace(R.id.browserContent, fragment)
                .addToBackStack(null).commit();
    }

    /**
     * Opens the scene editor, for the scene the event names or for a new one.
     */
    public void onEventMainThread(LauncherEvent<?> event) {
        // The value must be a UUID or null, because it is cast before the editor is created.
        if (event.getLaunchType() == LauncherEvent.LaunchType.FRAGMENT_SCENE_EX)
            getSupportFragmentManager().beginTransaction().replace(R.id.browserContent,
                    SceneAddEditFragment.newInstance(event.getFragmentClass(), (UUID) event.getValue()))
                    .addToBackStack(null).commit();
    }

    /**
     * Back from a device of the scene editor ends its controller mode (201) and shows the devices.
     */
    @Override
    public void onBackPressed() {
        // The 201 code reaches this activity's Integer handler too, which ignores it.
        if (SceneAddEditFragment.isControllerMode()) {
            SceneAddEditFragment.setControllerMode(false);
            eventBus.post(201);
        } else {
            super.onBackPressed();
        }
    }

    public void onEventMainThread(ConnectivityEvent event) {
        String message = event.getMessage();
        // A message carried by the event takes precedence over the translated online or offline
        // text.
        if (message == null)
            message = languageManager.translate(event.isOnline() ? "connection_restored" : "no_internet_connection");
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * STRUCTURE_UPDATED: the structure was reloaded, so the rooms, the categories and the list are
     * set anew.
     */
    public void onEventMainThread(Integer event) {
        // The Integer is unboxed for the comparison. Rooms come first so that filterPosition is
        // back in range before the categories and the item filter use it.
        if (event == STRUCTURE_UPDATED) {
            setRooms();
            setCategories();
            filterItems();
            eventBus.post(new ListViewRefreshEvent(BrowserMListView.ITEMS));
            eventBus.post(new ListViewRefreshEvent(BrowserMListView.FILTER));
        }
    }
}
