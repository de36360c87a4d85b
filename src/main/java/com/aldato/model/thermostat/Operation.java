/*
 * Holds one thermostat operation as the box sends it: its type, attributes, outputs and a
 * hysteresis setting. getAttriibuteIntMap turns the attribute array into a lookup from attribute
 * id to array index; callers find an attribute by id and then read the array at that index, so a
 * map is only good while the array it came from is unchanged.
 */
package com.aldato.model.thermostat;

import com.aldato.model.BaseObject;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.HashMap;
import java.util.Map;

/**
 * One operation of a thermostat: its type, its attributes (setpoint 3, temperature 4, disabled 159,
 * mode 187, hold until 188...), the outputs it drives and its configuration.
 */
public class Operation extends BaseObject {

    private EnumOperation type;
    private AttributeThermos[] attributes;
    private BaseObject[] outputs;
    private Config config;

    public EnumOperation getType() {
        return type;
    }

    public void setType(EnumOperation type) {
        this.type = type;
    }

    public AttributeThermos[] getAttributes() {
        return attributes;
    }

    public void setAttributes(AttributeThermos[] attributes) {
        this.attributes = attributes;
    }

    public BaseObject[] getOutputs() {
        return outputs;
    }

    public void setOutputs(BaseObject[] outputs) {
        this.outputs = outputs;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    /**
     * The position of each attribute in getAttributes(), by its attribute id.
     */
    @JsonIgnore
    public Map<Integer, Integer> getAttriibuteIntMap() {
        // A new map is built on every call, so it matches the current array, and the JsonIgnore
        // keeps it out of the JSON.
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
        if (attributes != null) {
            for (int i = 0; i < attributes.length; i++) {
                // Null entries are skipped, and when two attributes share an id the later index
                // wins, e.g. ids {3, 4, 3} give 3 to 2 and 4 to 1.
                if (attributes[i] != null) {
                    map.put(attributes[i].getAttributeId(), i);
                }
            }
        }
        return map;
    }

    public static class Config {
        /**
         * Reads as 0.0 when the config leaves it out.
         */
        private double hysteresis;

        public double getHysteresis() {
            return hysteresis;
        }

        public void setHysteresis(double hysteresis) {
            this.hysteresis = hysteresis;
        }
    }
}
