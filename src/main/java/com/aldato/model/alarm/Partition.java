/*
 * Holds an alarm partition as the box describes it: an array of zones and a nested State with an
 * arm mode and two flags, ringing and tripped. Every field is set only through its setter, as the
 * JSON mapping of the partition fetch does, and nothing is checked.
 */
package com.aldato.model.alarm;

import com.aldato.model.BaseObject;

/**
 * An alarm partition with its zones and its arming state.
 */
public class Partition extends BaseObject {

    /**
     * The array is stored and returned as given, not copied, so a change to it shows through every
     * holder of this partition.
     */
    private Zone[] zones;
    private State state;

    public Zone[] getZones() {
        return zones;
    }

    public void setZones(Zone[] zones) {
        this.zones = zones;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public static class State {
        private ArmMode armMode;
        private boolean ringing;
        private boolean tripped;

        public ArmMode getArmMode() {
            return armMode;
        }

        public void setArmMode(ArmMode armMode) {
            this.armMode = armMode;
        }

        public boolean isRinging() {
            return ringing;
        }

        public void setRinging(boolean ringing) {
            this.ringing = ringing;
        }

        public boolean isTripped() {
            return tripped;
        }

        public void setTripped(boolean tripped) {
            this.tripped = tripped;
        }
    }
}
