/*
 * Repository whose add stores each IDObject under its integer getID() key.
 */
package com.aldato.model;

public class IDRepository<T extends IDObject> extends SimpleRepository<Integer, T> {

    @SuppressWarnings("unchecked")
    @Override
    public T add(T value) {
        return put(value.getID(), value);
    }

}
