/*
 * Loads every cluster endpoint from v2/clusterEndpoints through the inherited fetchAll.
 */
package com.aldato.model.endpoint;

import com.aldato.model.UUIDObjectRepository;

public class ClusterEndpointRepository extends UUIDObjectRepository<ClusterEndpoint> {

    public void fetchAll() {
        fetchAll("v2/clusterEndpoints", ClusterEndpoint[].class);
    }
}
