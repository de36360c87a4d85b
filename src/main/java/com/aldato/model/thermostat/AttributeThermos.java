package com.aldato.model.thermostat;

import com.aldato.model.BaseObject;

/**
 * An attribute of a thermostat operation; its value is kept in AttributeValueRepository under its
 * uuid.
 */
public class AttributeThermos extends BaseObject {

    /**
     * Operation.getAttriibuteIntMap keys on this, for example 3 for the setpoint.
     */
    private int attributeId;

    public int getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(int attributeId) {
        this.attributeId = attributeId;
    }
}
