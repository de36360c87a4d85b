package com.aldato.model.thermostat;

import com.aldato.model.UUIDObjectRepository;

import java.util.UUID;

public class ThermostatRepository extends UUIDObjectRepository<Thermostat> {

    /**
     * Loads the thermostat of the item with this uuid from the box and keeps it here.
     */
    public Thermostat fetchOne(UUID uuid) {
        // An error answer throws from the error handler before anything is kept.
        return add(factory.getRestTemplate().getForObject("v2/thermostats/{uuid}", Thermostat.class, uuid));
    }
}
