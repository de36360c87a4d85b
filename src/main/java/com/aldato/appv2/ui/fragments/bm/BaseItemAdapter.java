/*
 * Base list adapter for browser items that injects its repositories from the application's object
 * graph and finds the device state behind any item. getDeviceState walks parent links upward from
 * attribute to cluster endpoint to endpoint to device. It looks each level up by uuid in that
 * level's repository and returns the device state, or null when any link is missing.
 */
package com.aldato.appv2.ui.fragments.bm;

import android.content.Context;
import android.graphics.Typeface;

import com.aldato.appv2.MyBaseAdapter;
import com.aldato.appv2.AldatoApplication;
import com.aldato.model.attribute.Attribute;
import com.aldato.model.attribute.AttributeRepository;
import com.aldato.model.attribute.AttributeValueRepository;
import com.aldato.model.device.DeviceState;
import com.aldato.model.device.DeviceStateRepository;
import com.aldato.model.endpoint.ClusterEndpoint;
import com.aldato.model.endpoint.ClusterEndpointRepository;
import com.aldato.model.endpoint.Endpoint;
import com.aldato.model.endpoint.EndpointRepository;
import com.aldato.model.typereport.TypeReportItem;
import com.aldato.translation.LanguageManager;

import java.util.List;

import javax.inject.Inject;

public abstract class BaseItemAdapter extends MyBaseAdapter {

    @Inject
    protected LanguageManager languageManager;

    @Inject
    protected AttributeRepository attributeRepository;
    @Inject
    protected AttributeValueRepository attributeValueRepository;
    @Inject
    protected EndpointRepository endpointRepository;
    @Inject
    protected ClusterEndpointRepository clusterEndpointRepository;
    @Inject
    protected DeviceStateRepository deviceStateRepository;

    @Inject
    Typeface typeface;

    /**
     * Stored by reference, so later changes to the caller's list are visible to this adapter.
     */
    protected final List<TypeReportItem> items;
    protected final Context context;

    /**
     * The context's application must be a AldatoApplication, otherwise the cast fails; injection
     * happens before any field is used.
     */
    public BaseItemAdapter(List<TypeReportItem> items, Context context) {
        ((AldatoApplication) context.getApplicationContext()).getObjectGraph().inject(this);

        this.items = items;
        this.context = context;
    }

    /**
     * get device status
     *
     * @param item
     * @return device state
     */
    protected DeviceState getDeviceState(TypeReportItem item) {
        // Null comes back for a null item, for an entity type with no case below, or for a failed
        // lookup at any level.
        DeviceState result = null;
        if (item != null) {
            // The entity type sets how many parent links lie between the item and its device: none
            // for DEVICE, three for ATTRIBUTE.
            switch (item.getEntityType()) {
                case DEVICE:
                    result = deviceStateRepository.get(item.getUuid());
                    break;
                case ENDPOINT:
                    // An endpoint's state is stored under its parent device's uuid.
                    Endpoint endpoint = endpointRepository.get(item.getUuid());
                    if (endpoint != null && endpoint.getParent() != null) {
                        result = deviceStateRepository.get(endpoint.getParent().getUuid());
                    }
                    break;
                case CLUSTER_ENDPOINT:
                    ClusterEndpoint cluster = clusterEndpointRepository.get(item.getUuid());
                    if (cluster != null && cluster.getParent() != null) {
                        // Each step looks the parent up again by uuid in its own repository
                        // instead of using the parent object directly.
                        endpoint = endpointRepository.get(cluster.getParent().getUuid());
                        if (endpoint != null && endpoint.getParent() != null) {
                            result = deviceStateRepository.get(endpoint.getParent().getUuid());
                        }
                    }
                    break;
                case ATTRIBUTE:
                    Attribute attr = attributeRepository.get(item.getUuid());
                    if (attr != null && attr.getParent() != null) {
                        // An attribute needs three lookups: its cluster endpoint, that cluster's
                        // endpoint, then the state of the endpoint's parent device.
                        cluster = clusterEndpointRepository.get(attr.getParent().getUuid());
                        if (cluster != null && cluster.getParent() != null) {
                            endpoint = endpointRepository.get(cluster.getParent().getUuid());
                            if (endpoint != null && endpoint.getParent() != null) {
                                result = deviceStateRepository.get(endpoint.getParent().getUuid());
                            }
                        }
                    }
                    break;
            }
        }
        return result;
    }
}
