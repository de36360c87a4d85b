/*
 * Repository whose add passes each UUIDObject's getUuid() value to put as its key.
 */
package com.aldato.model;

import java.util.UUID;

public abstract class UUIDObjectRepository<T extends UUIDObject> extends SimpleRepository<UUID, T> {

    @SuppressWarnings("unchecked")
    @Override
    public T add(T value) {
        return put(value.getUuid(), value);
    }

}
