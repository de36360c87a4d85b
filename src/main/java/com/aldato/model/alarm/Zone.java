/*
 * Holds one zone of an alarm partition with a nested ZoneState of two flags, ready and bypassed,
 * filled through setters as the zone fetch in ZonesRepository does.
 */
package com.aldato.model.alarm;

import com.aldato.model.BaseObject;

/**
 * A zone of an alarm partition with its state.
 */
public class Zone extends BaseObject {

    private ZoneState zoneState;

    public ZoneState getZoneState() {
        return zoneState;
    }

    public void setZoneState(ZoneState zoneState) {
        this.zoneState = zoneState;
    }

    /**
     * Both flags are false until set, so a ZoneState that was never filled reads as not ready and
     * not bypassed.
     */
    public static class ZoneState {
        private boolean ready;
        private boolean bypassed;

        public boolean isReady() {
            return ready;
        }

        public void setReady(boolean ready) {
            this.ready = ready;
        }

        public boolean isBypassed() {
            return bypassed;
        }

        public void setBypassed(boolean bypassed) {
            this.bypassed = bypassed;
        }
    }
}
