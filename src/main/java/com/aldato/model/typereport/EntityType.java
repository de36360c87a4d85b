/*
 * Entity kinds: endpoints, cluster endpoints, attributes, devices and networks.
 */
package com.aldato.model.typereport;

public enum EntityType {

    ENDPOINT,
    CLUSTER_ENDPOINT,
    ATTRIBUTE,
    DEVICE,
    NETWORK

}
