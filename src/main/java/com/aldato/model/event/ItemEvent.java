package com.aldato.model.event;

import com.aldato.model.BaseObject;

import java.util.UUID;

/**
 * One entry of the box's event log: what changed (name), on which item or attribute (item), the
 * new value and when (epoch milliseconds).
 */
public class ItemEvent extends BaseObject {

    private UUID item;
    /**
     * Any JSON type, as the box sent it.
     */
    private Object value;
    /**
     * Epoch milliseconds; new Date(date) turns it into a date to show. It is 0 when the box sends
     * none.
     */
    private long date;

    public UUID getItem() {
        return item;
    }

    public void setItem(UUID item) {
        this.item = item;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
