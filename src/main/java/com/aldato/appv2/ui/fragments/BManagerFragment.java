/*
 * Base for screens that show one type-report item under a shared header: its name, the current
 * value of its master attribute, a device status badge and an icon, with a view pager and page
 * indicator below. The item key comes either as a fragment argument from the static factories or
 * back from saved state, and onActivityCreated reads it and then fills the header. Subclasses pick
 * the layout and finish setup in onPostViewCreate. While resumed, the fragment is registered on
 * the event bus, so value-update events redraw the header and pager events toggle swiping.
 */
package com.aldato.appv2.ui.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.viewpagerindicator.CirclePageIndicator;
import com.aldato.appv2.R;
import com.aldato.appv2.activities.BrowserManagerActivity;
import com.aldato.appv2.ui.fragments.bm.ItemsFragment;
import com.aldato.appv2.ui.fragments.controllers.CustomViewPager;
import com.aldato.appv2.ui.fragments.controllers.ViewPagerEvent;
import com.aldato.appv2.ui.fragments.scene.SceneRunFragment;
import com.aldato.model.attribute.Attribute;
import com.aldato.model.attribute.AttributeRepository;
import com.aldato.model.attribute.AttributeValueRepository;
import com.aldato.model.device.DeviceState;
import com.aldato.model.device.DeviceStateRepository;
import com.aldato.model.endpoint.ClusterEndpoint;
import com.aldato.model.endpoint.ClusterEndpointRepository;
import com.aldato.model.endpoint.Endpoint;
import com.aldato.model.endpoint.EndpointRepository;
import com.aldato.model.typereport.EntityType;
import com.aldato.model.typereport.TypeReportItem;
import com.aldato.model.typereport.TypeReportKey;
import com.aldato.model.typereport.TypeReportRepository;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public abstract class BManagerFragment extends BaseFragment {
    @Inject
    protected TypeReportRepository typeReportRepository;
    @Inject
    protected AttributeRepository attributeRepository;
    @Inject
    protected DeviceStateRepository deviceStateRepository;
    @Inject
    protected ClusterEndpointRepository clusterEndpointRepository;
    @Inject
    protected EndpointRepository endpointRepository;
    @Inject
    protected AttributeValueRepository attributeValueRepository;
    @Inject
    protected EventBus eventBus;
    /**
     * These views are bound in onCreateView only when getResourceView returns a layout id; with 0
     * they stay null.
     */
    @InjectView(R.id.textViewBrowserRightName)
    protected TextView name;
    @InjectView(R.id.textViewDescription)
    protected TextView description;
    @InjectView(R.id.textViewValue)
    protected TextView masterValue;
    @InjectView(R.id.imageViewRightBrowserStatus)
    protected ImageView imageStatus;
    @InjectView(R.id.textViewFont)
    protected TextView font;
    @InjectView(R.id.imageViewUiType)
    protected ImageView uiType;
    @InjectView(R.id.viewPagerManager)
    protected CustomViewPager viewPager;
    @InjectView(R.id.titles)
    protected CirclePageIndicator circlePageIndicator;

    /**
     * Set only in onActivityCreated, so getTypeReportItem returns null before then.
     */
    private TypeReportKey key;
    /**
     * Injected font used to draw glyph icons in setIcon.
     */
    @Inject
    Typeface typeface;

    /**
     * Argument key read by onActivityCreated; saved state uses a separate "Key" entry.
     */
    public static final String TYPE_REPORT_PARCELABLE = "TYPE_REPORT_PARCELABLE";

    private static final String TAG = BManagerFragment.class.getSimpleName();

    /**
     * A null class throws, but any failure while creating the instance is only logged and yields
     * null. With a null key no arguments are set, so onActivityCreated leaves key null and the
     * header value falls back to "-".
     */
    public static <T extends BaseFragment> T newInstance(
            Class<T> tClass, Parcelable key) {
        if (tClass == null) {
            throw new NullPointerException(
                    "cannot create a new instance from a null object : <T extends BaseControllerFragment> ");
        }
        T t = null;
        try {
            t = tClass.newInstance();
            if (key != null) {
                Bundle bundle = new Bundle(1);
                bundle.putParcelable(TYPE_REPORT_PARCELABLE, key);
                t.setArguments(bundle);
            }

        } catch (Exception e) {
            Log.d(TAG, "", e);
        }
        return t;
    }

    /**
     * Unlike newInstance, this always attaches the bundle, even for a null key. A null class is
     * not rejected up front: the NullPointerException from tClass.newInstance() is caught like any
     * other failure, so the result is null.
     */
    public static <T extends BManagerFragment> T newManagerInstance(Class<T> tClass, Parcelable key) {

        Bundle bundle = new Bundle(1);
        bundle.putParcelable(TYPE_REPORT_PARCELABLE, key);
        T t = null;
        try {
            t = tClass.newInstance();
            t.setArguments(bundle);
        } catch (Exception e) {
            Log.d(TAG, "fail new instance of <T extends  BManagerFragment>", e);
            t = null;
        }
        return t;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // A zero layout id means the subclass wants BaseFragment's view; then no views are bound
        // and onPostViewCreate is not called.
        if (getResourceView() == 0) {
            view = super.onCreateView(inflater, container, savedInstanceState);
        } else {
            // Inflated without a parent; the fragment framework attaches the returned view to the
            // container.
            view = inflater.inflate(getResourceView(), null);
            ButterKnife.inject(this, view);
            // Runs after binding so subclasses can use the bound view fields.
            onPostViewCreate();
        }
        return view;
    }

    /**
     * Looks the item up again on every call, so callers see the repository's current copy; returns
     * null when no key is set.
     */
    protected TypeReportItem getTypeReportItem() {
        return key != null ? typeReportRepository.get(key) : null;
    }

    abstract protected int getResourceView();

    abstract protected void onPostViewCreate();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // Any failure, such as a null key or a missing item, saves the key the fragment
            // already has, so the recreated fragment keeps its item.
            TypeReportKey key = new TypeReportKey(getTypeReportItem().getUuid(), getTypeReportItem().getEntityType());
            // Rebuilt from the live item's uuid and entity type and stored under "Key", the name
            // onActivityCreated reads back.
            outState.putParcelable("Key", key);
        } catch (Exception e) {
            outState.putParcelable("Key", this.key);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state wins over arguments: after recreation the key comes only from "Key", and if
        // that entry is absent the key is null even when arguments hold one.
        if (savedInstanceState != null) {
            try {
                this.key = savedInstanceState.getParcelable("Key");
            } catch (Exception e) {
                Log.d(TAG, "", e);
            }

        } else {
            if (getArguments() != null) {
                this.key = getArguments().getParcelable(TYPE_REPORT_PARCELABLE);
            }
        }
        // Runs after the key is known, since every header lookup goes through getTypeReportItem.
        setHeader();
        Log.d(TAG, "onActivityCreated");

    }


    protected void setHeader() {

        try {
            name.setText(getTypeReportItem().getName());
            // An attribute item is itself the value source; any other item uses the attribute at
            // masterIndex in its attribute array, so masterIndex 1 picks the second entry. Both
            // paths pass the value's text and the attribute to attrDisplayResolver.
            if (getTypeReportItem().getEntityType() == EntityType.ATTRIBUTE) {
                String tempValue = ItemsFragment
                        .attrDisplayResolver(
                                attributeValueRepository.get(getTypeReportItem().getUuid()).getValue().toString(),
                                attributeRepository.get(getTypeReportItem().getUuid()), languageManager);
                masterValue.setText(tempValue.toUpperCase());


            } else {
                String tempValue = ItemsFragment
                        .attrDisplayResolver(
                                attributeValueRepository.get(
                                        getTypeReportItem().getAttributes()[getTypeReportItem().getMasterIndex()].getUuid())
                                        .getValue().toString(),
                                attributeRepository.get(
                                        getTypeReportItem().getAttributes()[getTypeReportItem().getMasterIndex()].getUuid()),languageManager
                        );
                masterValue.setText(tempValue.toUpperCase());

            }
        } catch (Exception e) {
            // Any failure on the way, such as no item, no stored value or an index outside the
            // array, leaves "-" as the value.
            masterValue.setText("-");
            Log.d(TAG, "", e);
        }

        // Status is worked out outside the try: getDeviceState returns null for a null item, which
        // hides the badge.
        DeviceState state = getDeviceState(getTypeReportItem());
        if (state != null) {
            if (!state.isOnline()) {
                imageStatus.setVisibility(View.VISIBLE);
                imageStatus.setBackgroundDrawable(getSherlockActivity().getResources().getDrawable(R.drawable.custom_status_offline));
            } else
                if (!state.isTrouble() && state.getBatteryLevel() != -1) {
                    imageStatus.setVisibility(View.GONE);
                    imageStatus.setEnabled(true);
                } else {
                    imageStatus.setVisibility(View.VISIBLE);
                    imageStatus.setBackgroundDrawable(getSherlockActivity().getResources().getDrawable(R.drawable.custom_status_trouble_battery));
                }
        } else {
            imageStatus.setVisibility(View.GONE);
        }

        setIcon();
    }


    protected void setIcon() {

        try {
            String value = "-";
            Attribute attr = null;
            // The value and attribute lookups fail quietly: on failure the value stays "-" and the
            // attribute stays null, and the icon is chosen with those.
            try {
                if (getTypeReportItem().getEntityType() == EntityType.ATTRIBUTE) {
                    value = attributeValueRepository.get(getTypeReportItem().getUuid()).getValue().toString();
                    attr = attributeRepository.get(getTypeReportItem().getUuid());
                } else {
                    value = attributeValueRepository.get(
                            getTypeReportItem().getAttributes()[getTypeReportItem().getMasterIndex()].getUuid()).getValue().toString();
                    attr = attributeRepository.get(
                            getTypeReportItem().getAttributes()[getTypeReportItem().getMasterIndex()].getUuid());
                }
            } catch (Exception e) {
            }
            if (getTypeReportItem().getUserIcon() != null && getTypeReportItem().getUserIcon().getName() != null) {
                // A user icon whose relative URL contains "font" is drawn as a glyph in the font
                // view instead of an image.
                if (getTypeReportItem().getUserIcon().getRelativeUrl().contains("font")) {
                    try {
                        // The glyph code is the text after the last colon, so "a:b:c" yields "c";
                        // a URL with no colon is used whole.
                        String[] temp = getTypeReportItem().getUserIcon().getRelativeUrl().split(":");
                        String fontValue = temp[temp.length - 1];
                        font.setVisibility(View.VISIBLE);
                        uiType.setVisibility(View.GONE);
                        font.setTypeface(typeface);
                        font.setText(SceneRunFragment.hexStringGenerator(fontValue));
                    } catch (Exception e) {
                        Log.d(TAG, "", e);
                    }

                } else {
                    // Visibility is switched only when the image view is hidden, so an image
                    // replaces a glyph shown earlier.
                    if (uiType.getVisibility() == View.GONE) {
                        font.setVisibility(View.GONE);
                        uiType.setVisibility(View.VISIBLE);
                    }
                    BrowserManagerActivity.getIconProvider().showIcon(getTypeReportItem().getUserIcon().getName().toLowerCase() + ".png", uiType);
                }
            } else if (getTypeReportItem().getEndpointType() != null) {
                if (uiType.getVisibility() == View.GONE) {
                    font.setVisibility(View.GONE);
                    uiType.setVisibility(View.VISIBLE);
                }
                // When isStateIconTrue holds for the value and attribute, the ".1.png" variant is
                // requested together with the plain ".png" name; otherwise only the plain one is
                // requested.
                if (!ItemsFragment.isStateIconTrue(value, attr))
                    BrowserManagerActivity.getIconProvider().showIcon(getTypeReportItem().getEndpointType() + ".png", uiType);
                else
                    BrowserManagerActivity.getIconProvider().showIcon(
                            getTypeReportItem().getEndpointType() + ".1.png",
                            getTypeReportItem().getEndpointType() + ".png",
                            uiType);
            } else {
                // When the item has neither a user icon nor an endpoint type, the endpoint type of
                // its UI type names the image.
                if (uiType.getVisibility() == View.GONE) {
                    font.setVisibility(View.GONE);
                    uiType.setVisibility(View.VISIBLE);
                }
                if (!ItemsFragment.isStateIconTrue(value, attr))
                    BrowserManagerActivity.getIconProvider().showIcon(getTypeReportItem().getUiType().getEndpointType() + ".png", uiType);
                else
                    BrowserManagerActivity.getIconProvider().showIcon(getTypeReportItem().getUiType().getEndpointType() + ".1.png",
                            getTypeReportItem().getUiType().getEndpointType() + ".png", uiType);
            }
        } catch (Exception e) {
            Log.d(TAG, "", e);
        }


    }


    /**
     * Walks up the model tree to the owning device: from an attribute to its parent cluster
     * endpoint, then to that one's parent endpoint, then to the endpoint's parent device, whose
     * uuid is used to read the device state. A device item is read directly. Any missing link
     * gives null, and so does an entity type with no case.
     */
    protected DeviceState getDeviceState(TypeReportItem item) {
        DeviceState state = null;
        if (item != null) {
            switch (item.getEntityType()) {
                case DEVICE:
                    state = deviceStateRepository.get(item.getUuid());
                    break;
                case ENDPOINT:
                    Endpoint endpoint = endpointRepository.get(item.getUuid());
                    if (endpoint != null) {
                        if (endpoint.getParent() != null) {
                            state = deviceStateRepository.get(endpoint.getParent().getUuid());
                        }
                    }
                    break;
                case CLUSTER_ENDPOINT:
                    ClusterEndpoint clusterEndpoint = clusterEndpointRepository.get(item.getUuid());
                    if (clusterEndpoint != null) {
                        if (clusterEndpoint.getParent() != null) {
                            endpoint = endpointRepository.get(clusterEndpoint.getParent().getUuid());
                            if (endpoint != null) {
                                if (endpoint.getParent() != null) {
                                    state = deviceStateRepository.get(endpoint.getParent().getUuid());
                                }
                            }
                        }
                    }
                    break;

                case ATTRIBUTE:
                    Attribute attr = attributeRepository.get(item.getUuid());
                    if (attr != null) {
                        if (attr.getParent() != null) {
                            clusterEndpoint = clusterEndpointRepository.get(attr.getParent().getUuid());
                            if (clusterEndpoint != null) {
                                if (clusterEndpoint.getParent() != null) {
                                    endpoint = endpointRepository.get(clusterEndpoint.getParent().getUuid());
                                    if (endpoint != null) {
                                        if (endpoint.getParent() != null) {
                                            state = deviceStateRepository.get(endpoint.getParent().getUuid());
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        }
        return state;
    }

    /**
     * Only VALUES_UPDATED refreshes the header; any other integer is only logged.
     */
    public void onEventMainThread(Integer onUpdate) {
        // EventBus calls onEventMainThread methods on the main thread, which setHeader needs
        // because it changes views.
        if (onUpdate.intValue() == BrowserManagerActivity.VALUES_UPDATED)
            setHeader();
        else
            Log.d(TAG, "Header updated");
    }


    public void onEventMainThread(ViewPagerEvent event) {
        // Applies the event's flag to swiping on the pager.
        viewPager.setEnableSwipe(event.isViewPagerEnable());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here matches the register in onResume, so events reach only a resumed
        // fragment and the fragment is never registered twice.
        eventBus.unregister(this);
        Log.d(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    @Override
    public void onResume() {
        super.onResume();
        eventBus.register(this);
        Log.d(TAG, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

}
