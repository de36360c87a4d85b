package com.aldato.appv2.ui.fragments.scene;

import com.aldato.model.typereport.TypeReportKey;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One device the scene can set: its key, the controller it is edited with (a cluster name or a
 * template id), whether the scene includes it, and the attribute values (as text) the scene gives
 * it. The values are written on worker threads and read on the main thread.
 */
public class AvailableDevices {

    private final TypeReportKey key;
    private final String template;
    private volatile boolean included;
    private volatile int attrIndex;
    private volatile boolean defaultValue;
    /**
     * ConcurrentHashMap takes no null keys or values, hence the null checks in putValue and
     * getValue.
     */
    private final Map<UUID, String> values = new ConcurrentHashMap<UUID, String>();

    public AvailableDevices(TypeReportKey key, String template) {
        this.key = key;
        this.template = template;
    }

    public TypeReportKey getKey() {
        return key;
    }

    public String getTemplate() {
        return template;
    }

    public boolean isIncluded() {
        return included;
    }

    public void setIncluded(boolean included) {
        this.included = included;
    }

    /**
     * Index, in the item's attribute array, of the attribute whose value the list shows.
     */
    public int getAttrIndex() {
        return attrIndex;
    }

    public void setAttrIndex(int attrIndex) {
        this.attrIndex = attrIndex;
    }

    /**
     * True when the list shows the value of the attribute at attrIndex.
     */
    public boolean isDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void putValue(UUID attr, String value) {
        if (attr == null) {
            return;
        }
        // A null value removes the attribute's entry instead of storing it.
        if (value == null) {
            values.remove(attr);
        } else {
            values.put(attr, value);
        }
    }

    public String getValue(UUID attr) {
        return attr == null ? null : values.get(attr);
    }

    /**
     * This is the live map, not a copy. Iterating while workers write does not throw, but it may
     * see none, some or all of the new entries.
     */
    public Map<UUID, String> getValues() {
        return values;
    }
}
