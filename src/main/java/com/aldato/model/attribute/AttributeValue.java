/*
 * Pairs an attribute's uuid with its current value, which may be any JSON type, so a uuid-keyed
 * repository holds one value per attribute.
 */
package com.aldato.model.attribute;

import com.aldato.model.UUIDObject;

import java.util.UUID;

/**
 * The current value of an attribute, keyed by the attribute's uuid.
 */
public class AttributeValue implements UUIDObject {

    private UUID uuid;
    private Object value;

    /**
     * Lets the JSON reader create the object before filling it through the setters.
     */
    public AttributeValue() {
    }

    public AttributeValue(UUID uuid, Object value) {
        this.uuid = uuid;
        this.value = value;
    }

    @Override
    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
