/*
 * Holds one cluster endpoint: the object it belongs to and a Config with a list of slot names,
 * filled from the box's JSON by ClusterEndpointRepository.
 */
package com.aldato.model.endpoint;

import com.aldato.model.BaseObject;

/**
 * A function of an endpoint, which is its parent, with its configuration.
 */
public class ClusterEndpoint extends BaseObject {

    private BaseObject parent;
    private Config config;

    public BaseObject getParent() {
        return parent;
    }

    public void setParent(BaseObject parent) {
        this.parent = parent;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public static class Config {
        /**
         * Stored and returned as given; it stays null when the box sends no names.
         */
        private String[] slotNames;

        public String[] getSlotNames() {
            return slotNames;
        }

        public void setSlotNames(String[] slotNames) {
            this.slotNames = slotNames;
        }
    }
}
