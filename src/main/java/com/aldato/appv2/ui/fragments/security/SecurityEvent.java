package com.aldato.appv2.ui.fragments.security;

/**
 * Event posted on the bus between the security screens: an arm/disarm request (object: the
 * ArmMode), an opened security session, or a zone bypass change (object: the zone UUID).
 */
public class SecurityEvent {

    public enum SecurityEnum {
        SECURE_SESSION, ARM_DISARM_REQUEST, ZONE_REMOVED, BYPASS_ZONE_DEL, BYPASS_ZONES
    }

    private SecurityEnum eventType;
    /**
     * Untyped, so listeners cast it according to eventType. ZonesFragment puts a zone UUID here,
     * and KeyPadFragment leaves it null for SECURE_SESSION.
     */
    private Object object;

    public SecurityEnum getEventType() {
        return eventType;
    }

    public void setEventType(SecurityEnum eventType) {
        this.eventType = eventType;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
