package com.aldato.model.endpoint;

import com.aldato.model.BaseObject;

/**
 * A part of a device; its parent is the device.
 */
public class Endpoint extends BaseObject {

    /**
     * The device this part belongs to, held as a plain BaseObject.
     */
    private BaseObject parent;

    public BaseObject getParent() {
        return parent;
    }

    public void setParent(BaseObject parent) {
        this.parent = parent;
    }
}
