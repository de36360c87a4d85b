package com.aldato.appv2.ui.fragments.controllers;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.aldato.appv2.ui.fragments.BManagerFragment;
import com.aldato.appv2.ui.fragments.BaseFragment;
import com.aldato.model.attribute.Attribute;
import com.aldato.model.attribute.AttributeRepository;
import com.aldato.model.attribute.AttributeValueRepository;
import com.aldato.model.typereport.TypeReportItem;
import com.aldato.model.typereport.TypeReportKey;
import com.aldato.model.typereport.TypeReportRepository;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import javax.inject.Inject;

/**
 * Base of the pages that control one item: it reads the item's key from the arguments, inflates
 * the subclass layout, binds its views and receives the refresh events (102 values, 202 config)
 * while resumed.
 */
public abstract class BaseControllerFragment extends BaseFragment {
    protected static String TAG = BaseControllerFragment.class.getSimpleName();

    @Inject
    protected TypeReportRepository typeReportRepository;
    @Inject
    protected AttributeRepository attributeRepository;
    @Inject
    protected AttributeValueRepository attributeValueRepository;
    @Inject
    protected EventBus eventBus;
    @Inject
    protected ExecutorService executor;

    protected TypeReportKey key;

    /**
     * False while the user acts on the controller, so refreshes do not move it under the finger.
     */
    protected volatile boolean canUpdate = true;

    /**
     * Time of the last user action or send; refreshes wait 2.5 s after it.
     */
    protected volatile long previousUpdate;

    /**
     * SimpleDateFormat keeps state and is not thread-safe; use it from one thread only. It gives
     * times such as 14:03:07.042.
     */
    protected final DateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");

    protected abstract int getResourceView();

    protected abstract void onPostViewCreate();

    /**
     * True when the page shows live values, i.e. it takes part in the refresh time-out warning.
     */
    protected boolean registerTimeout() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, key stays null and getItem returns null.
        if (getArguments() != null) {
            key = getArguments().getParcelable(BManagerFragment.TYPE_REPORT_PARCELABLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getResourceView(), container, false);
        // Views are bound before onPostViewCreate, which may use them.
        ButterKnife.inject(this, view);
        onPostViewCreate();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so a paused page receives no refresh
        // events.
        eventBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    /**
     * EventBus delivers this on the main thread; here it only logs.
     */
    public void onEventMainThread(Integer onUpdate) {
        Log.d(TAG, "event " + onUpdate + " on " + getClass().getSimpleName());
    }

    /**
     * The item this page controls, looked up again on every call; null without a key.
     */
    protected TypeReportItem getItem() {
        // Looked up on every call, so the result reflects the repository's latest data.
        return key != null ? typeReportRepository.get(key) : null;
    }

    /**
     * The item's attributes; empty when there is no item or it has none.
     */
    protected List<Attribute> getAttributeList() {
        TypeReportItem item = getItem();
        if (item == null || item.getAttributes() == null) {
            return new ArrayList<Attribute>();
        }
        // Backed by the item's array: its size is fixed and set() writes through to the array.
        return Arrays.asList(item.getAttributes());
    }

    /**
     * The position in getAttributeList() of the attribute with this attribute id, or -1.
     */
    protected int indexGen(int attributeId) {
        // Null entries are skipped and the first match wins.
        List<Attribute> attributes = getAttributeList();
        for (int i = 0; i < attributes.size(); i++) {
            if (attributes.get(i) != null && attributes.get(i).getAttributeId() == attributeId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The uuid of the item's attribute with this attribute id.
     */
    public UUID genUUID(int attributeId) {
        // The item must have an attribute with this id. Otherwise indexGen gives -1 and get(-1)
        // throws IndexOutOfBoundsException.
        return getAttributeList().get(indexGen(attributeId)).getUuid();
    }
}
