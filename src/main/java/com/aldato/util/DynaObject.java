package com.aldato.util;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the JSON models: keeps the properties the box sends that a model does not declare, so
 * they are written back unchanged.
 */
public class DynaObject {

    /**
     * A LinkedHashMap, so properties are written back in the order they arrived.
     */
    private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

    @JsonAnySetter
    public void set(String name, Object value) {
        // A repeated name keeps its last value.
        properties.put(name, value);
    }

    @JsonAnyGetter
    public Map<String, Object> getProperties() {
        return properties;
    }
}
