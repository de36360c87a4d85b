/*
 * Repository whose add passes each BaseObject's getName() to put as its key.
 */
package com.aldato.model;

public abstract class NameObjectRepository<T extends BaseObject> extends SimpleRepository<String, T> {

    @SuppressWarnings("unchecked")
    @Override
    public T add(T value) {
        return put(value.getName(), value);
    }

}
