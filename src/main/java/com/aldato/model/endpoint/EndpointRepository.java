/*
 * Loads every endpoint from v2/endpoints through the inherited fetchAll.
 */
package com.aldato.model.endpoint;

import com.aldato.model.UUIDObjectRepository;

public class EndpointRepository extends UUIDObjectRepository<Endpoint> {

    public void fetchAll() {
        fetchAll("v2/endpoints", Endpoint[].class);
    }
}
