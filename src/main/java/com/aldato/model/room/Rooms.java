/*
 * Room model keyed by an int id, so it fits IDRepository; setId and getID share that field.
 */
package com.aldato.model.room;

import com.aldato.model.BaseObject;
import com.aldato.model.IDObject;

public class Rooms extends BaseObject implements IDObject {

    private int id;

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getID() {
        return id;
    }
}
