/*
 * Base fragment that lists the shared browser items through a bottom-swing animation adapter.
 * After onCreateView binds the list, onActivityCreated runs init. init reads the items, can build
 * an attribute index map, installs the subclass adapter and picks a background. Between onResume
 * and onPause the fragment listens on the EventBus: integer events refresh the list and feed a
 * last-update checker whose timeout posts a ConnectivityEvent, refresh events reset the list, and
 * row clicks go back out as ListViewOnclickEvent.
 */
package com.aldato.appv2.ui.fragments.bm;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.aldato.appv2.R;
import com.aldato.appv2.activities.BrowserManagerActivity;
import com.aldato.appv2.ui.fragments.BaseFragment;
import com.aldato.helper.CheckLastUpdateHelper;
import com.aldato.helper.ConnectivityEvent;
import com.aldato.icon.IconProvider;
import com.aldato.model.attribute.Attribute;
import com.aldato.model.attribute.AttributeType;
import com.aldato.model.typereport.TypeReportItem;
import com.aldato.translation.LanguageManager;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

public abstract class AbsItemFragment extends BaseFragment {

    /**
     * Filled by AbsItemFragment$$InjectAdapter; every register, unregister and post in this class
     * goes through it.
     */
    @Inject
    EventBus eventBus;

    protected IconProvider iconProvider;

    protected List<TypeReportItem> items;

    /**
     * Outer key is an item's index in items, and the inner map goes from attribute id to that
     * attribute's index in the item's array; for example, ids 7 and 3 give {7→0, 3→1}.
     */
    private SparseArray<SparseIntArray> map;

    @InjectView(R.id.listViewBrowserRight)
    ListView listViewRight;

    protected SwingBottomInAnimationAdapter rightAnimAdapter;
    /**
     * Cached scaled background for the empty portrait list; cleared whenever items are shown or
     * the landscape path runs.
     */
    Drawable currentDrawable;

    /**
     * Created in onActivityCreated, so it exists before onResume starts its checker.
     */
    CheckLastUpdateHelper lastUpdateHelper;


    /**
     * provides the adapter for the list view; it must not be null
     *
     * @param <T> the Listview Adapter
     * @return the Listview Adapter
     */
    public abstract <T extends BaseItemAdapter> T provideAdapter();

    /**
     * Must be non-null or setAdapter throws; it is also the log tag.
     */
    public abstract String getFragmentTag();

    /**
     * Returning 0 keeps the superclass view, and then no view binding or onPostViewCreate happens
     * here.
     */
    protected abstract int getResourceView();

    /**
     * When true, init builds the map before the adapter is created, so provideAdapter can read
     * getMap.
     */
    protected abstract boolean isNeedMap();

    /**
     * do additional work on post view created, see {@link #onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)}
     */
    protected abstract void onPostViewCreate();

    protected abstract boolean isLand();


    /**
     * A null value gives "-". An enum value is replaced by its mapped label, lowercased and
     * translated. Any other configured value gets its unit appended, and without config the
     * lowercased value is translated. For example, "21" with unit "°C" becomes "21 °C", and with
     * no unit it becomes "21 " with a trailing space.
     */
    public static String attrDisplayResolver(String value, Attribute attribute, LanguageManager languageManager) {
        String result;
        if (value == null) {
            result = "-";
        } else if (attribute != null && attribute.getConfig() != null) {
            try {
                // check if is enum -> then translate
                if (attribute.getConfig().getEnumValues() != null && attribute.getConfig().getEnumValues().get(value) != null) {
                    result = languageManager.translate(attribute.getConfig().getEnumValues().get(value).toLowerCase());
                } else {
                    // add unit
                    result = value + ' ' + (attribute.getConfig().getUnit() == null ? "" : attribute.getConfig().getUnit());
                }
            } catch (Exception e) {
                // Any exception while reading the config falls back to translating the lowercased
                // raw value.
                result = languageManager.translate(value.toLowerCase());
            }
        } else {
            result = languageManager.translate(value.toLowerCase());
        }
        return result;
    }

    protected SparseArray<SparseIntArray> getMap() {
        return map;
    }

    /**
     * Once the map is built here, setAdapter is run again so a new adapter can use it.
     */
    private void checkMap() {
        if (map == null) {
            mapper();
            setAdapter();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        // Only this branch binds listViewRight, and onPostViewCreate runs after binding so it can
        // use the list.
        if (getResourceView() == 0) {
            v = super.onCreateView(inflater, container, savedInstanceState);
        } else {
            v = inflater.inflate(getResourceView(), null);
            ButterKnife.inject(this, v);
            onPostViewCreate();
        }
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init needs the list bound in onCreateView; the checker is created after it but before
        // onResume uses it.
        init();
        lastUpdateHelper = new CheckLastUpdateHelper();
    }

    protected void init() {
        iconProvider = BrowserManagerActivity.getIconProvider();
        items = BrowserManagerActivity.getItems();

        if (isNeedMap()) {
            mapper();
        }

        setAdapter();

        setGlobalBackground();


    }

    private void setGlobalBackground() {
        if (!isLand()) {
            setBackground();
        } else {
            setBackgroundLand();
        }
    }

    private void setAdapter() {
        BaseItemAdapter adapter = provideAdapter();
        // A null adapter or a null tag ends in a NullPointerException rather than an empty list.
        if (adapter != null && getFragmentTag() != null) {
            rightAnimAdapter = new SwingBottomInAnimationAdapter(adapter);
            rightAnimAdapter.setAbsListView(listViewRight);
            listViewRight.setAdapter(rightAnimAdapter);
        } else {
            throw new NullPointerException("come on!!! at least provide me a non null adapter or fragment tag");
        }
    }

    @SuppressWarnings("unchecked")
    private void mapper() {
        // items must be non-null here; this runs from init and from checkMap.
        int sizeItem = items.size();
        for (int g = 0; g < sizeItem; g++) {
            SparseIntArray sparseIntArray = new SparseIntArray();
            // Items without attributes still get an empty entry, so the outer keys stay aligned
            // with item positions.
            if (items.get(g).getAttributes() != null && items.get(g).getAttributes().length > 0) {
                int sizeAttr = items.get(g).getAttributes().length;
                Attribute[] attributes = items.get(g).getAttributes();

                for (int i = 0; i < sizeAttr; i++) {
                    try {
                        // A failing element, such as a null attribute, is logged and skipped, and
                        // the other ids remain mapped.
                        sparseIntArray.put(attributes[i].getAttributeId(), i);
                    } catch (Exception e) {
                        Log.d(getFragmentTag(), "", e);
                    }
                }
            }

            // The map is created only inside the loop, so an empty items list leaves it null and
            // checkMap will try again later.
            if (map == null) {
                map = new SparseArray<SparseIntArray>();
            }

            map.put(g, sparseIntArray);
        }
    }

    private void setBackgroundLand() {
        if (items == null || items.isEmpty()) {
            // Landscape uses plain colours: transparent when nothing is listed, the
            // selected-filter colour otherwise.
            getView().setBackgroundColor(getSherlockActivity().getResources().getColor(R.color.full_transparent));
        } else {
            getView().setBackgroundColor(getSherlockActivity().getResources().getColor(R.color.ui_type_filter_selected));
        }

        if (currentDrawable != null) {
            currentDrawable = null;
        }
    }

    protected int getViewWidth() {
        return getView().getWidth();
    }

    protected int getViewHeight() {
        return getView().getHeight();
    }

    protected void setBackground() {
        if (items == null || items.isEmpty()) {
            try {
                if (currentDrawable == null) {
                    // Decoded once, scaled toward the view's current size, and reused until it is
                    // cleared.
                    currentDrawable = genDrawable(R.drawable.img_background, getSherlockActivity().getResources(), getViewWidth(), getViewHeight());
                }

                getView().setBackgroundDrawable(currentDrawable);
            } catch (Exception e) {
                // If scaled decoding fails, the unscaled resource drawable is used directly.
                getView().setBackgroundDrawable(getSherlockActivity().getResources().getDrawable(R.drawable.img_background));
            }
        } else {
            currentDrawable = null;
            getView().setBackgroundColor(getSherlockActivity().getResources().getColor(R.color.ui_type_filter_selected));
        }
    }

    /**
     * Any integer event counts as an update for the timeout checker; only VALUES_UPDATED refreshes
     * the list.
     */
    public void onEventMainThread(Integer event) {
        lastUpdateHelper.setLastUpdate(System.currentTimeMillis());
        // attributes and status were updated by the service
        if (event.intValue() == BrowserManagerActivity.VALUES_UPDATED) {
            rightAnimAdapter.notifyDataSetChanged();
            Log.d(getFragmentTag(), "attr+status updated from service and list refreshed");
        }

        // When a map is needed but not yet built, the next integer event builds it and reinstalls
        // the adapter.
        if (isNeedMap()) {
            checkMap();
        }
    }

    public void onEventMainThread(ListViewRefreshEvent event) {
        switch (event.getBrowserMListView()) {
            case ITEMS:
                setGlobalBackground();
                // reset clears the animation adapter's state before the data change is announced.
                rightAnimAdapter.reset();
                rightAnimAdapter.notifyDataSetChanged();
                Log.d(getFragmentTag(), "List data changed and reset+refreshed");
                break;
        }
    }

    @Override
    public void onResume() {
        // Registering before super.onResume and unregistering after super.onPause limit event
        // delivery to the resumed period; the checker is stopped in onPause as well.
        eventBus.register(this);
        super.onResume();

        lastUpdateHelper.startStatusChecker(new CheckLastUpdateHelper.OnNoUpdatedListner() {
            @Override
            public void notUpdate() {
                Log.e("BaseControllerFragment", lastUpdateHelper.wasUpdated());
                String message = languageManager.translate("connection_time_out_message");
                // The {productName} placeholder in the translated text is replaced with the
                // reg_box string.
                message = message.replace("{productName}", getResources().getString(R.string.reg_box));
                eventBus.post(new ConnectivityEvent(message, internetConnectionHelper.isOnline()));
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        eventBus.unregister(this);
        lastUpdateHelper.stopStatusChecker();
    }

    @SuppressWarnings("unused")
    @OnItemClick(R.id.listViewBrowserRight)
    public void onRightItemClick(int position) {
        eventBus.post(new ListViewOnclickEvent(BrowserMListView.ITEMS, position));
    }

    /**
     * Boolean attributes count as on only for "true" in any letter case. LevelControl attributes
     * count as on only for an integer above 0. Anything else, including a bad number or an
     * exception, gives false; for example, "50" gives true and "abc" gives false.
     */
    public static boolean isStateIconTrue(String value, Attribute attribute) {
        // for light-contorls, dimmer-s
        boolean result = false;
        try {
            if (AttributeType.BOOLEAN == attribute.getDefinition().getAttributeType()) {
                if ("true".equalsIgnoreCase(value)) {
                    result = true;
                }

            } else {
                // if "class": "com.aldato.cluster.LevelControl",
                if ("com.aldato.cluster.LevelControl".equals(attribute.getDefinition().getCluster())) {
                    int level = Integer.valueOf(value);
                    if (level > 0) {
                        result = true;
                    }
                }

            }

        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * Decodes twice: first only the bounds, then the pixels with the sample size that IconProvider
     * computes from those bounds and the requested width and height.
     */
    public static Drawable genDrawable(final int imgID, Resources res, int width, int heigth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, imgID, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = IconProvider.calculateInSampleSize(options, width, heigth);
        Bitmap bitmap = BitmapFactory.decodeResource(res, imgID, options);
        return new BitmapDrawable(res, bitmap);
    }
}
