/*
 * Loads the states from v2/devices/states through the inherited fetchAll.
 */
package com.aldato.model.device;

import com.aldato.model.UUIDObjectRepository;

public class DeviceStateRepository extends UUIDObjectRepository<DeviceState> {

    public void fetchAll() {
        fetchAll("v2/devices/states", DeviceState[].class);
    }
}
