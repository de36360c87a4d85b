/*
 * Describes one attribute as the box reports it: its numeric attribute id, the object it belongs
 * to, a Definition with type, cluster and a writable flag, and a Config with a unit and named enum
 * values. TypeReportRepository copies the attributes of each type report item into
 * AttributeRepository, while the current values are held apart in AttributeValueRepository under
 * each attribute's uuid.
 */
package com.aldato.model.attribute;

import com.aldato.model.BaseObject;

import java.util.LinkedHashMap;

/**
 * An attribute of a cluster endpoint: its id, its definition and its configuration.
 */
public class Attribute extends BaseObject {

    private int attributeId;
    private BaseObject parent;
    private Definition definition;
    private Config config;

    public int getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(int attributeId) {
        this.attributeId = attributeId;
    }

    public BaseObject getParent() {
        return parent;
    }

    public void setParent(BaseObject parent) {
        this.parent = parent;
    }

    public Definition getDefinition() {
        return definition;
    }

    public void setDefinition(Definition definition) {
        this.definition = definition;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public static class Definition {
        private AttributeType attributeType;
        private String cluster;
        /**
         * A definition that leaves out writable reads as false, since the primitive keeps its
         * default.
         */
        private boolean writable;

        public AttributeType getAttributeType() {
            return attributeType;
        }

        public void setAttributeType(AttributeType attributeType) {
            this.attributeType = attributeType;
        }

        public String getCluster() {
            return cluster;
        }

        public void setCluster(String cluster) {
            this.cluster = cluster;
        }

        public boolean isWritable() {
            return writable;
        }

        public void setWritable(boolean writable) {
            this.writable = writable;
        }
    }

    public static class Config {
        private String unit;
        /**
         * Because the declared type is LinkedHashMap, Jackson keeps the entries in the order of
         * the JSON object, so enum values come back in the order the box listed them.
         */
        private LinkedHashMap<String, String> enumValues;

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public LinkedHashMap<String, String> getEnumValues() {
            return enumValues;
        }

        public void setEnumValues(LinkedHashMap<String, String> enumValues) {
            this.enumValues = enumValues;
        }
    }
}
