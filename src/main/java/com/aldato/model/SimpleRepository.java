package com.aldato.model;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An in-memory store of the box's objects, filled by worker threads and read by the UI.
 */
public abstract class SimpleRepository<K, V> {

    protected RepositoryFactory factory;

    /**
     * A concurrent map: workers fill it while the UI reads. values() is a live view and shows
     * later changes.
     */
    private final Map<K, V> map = new ConcurrentHashMap<K, V>();

    public void setFactory(RepositoryFactory factory) {
        this.factory = factory;
    }

    public abstract V add(V value);

    public V put(K key, V value) {
        map.put(key, value);
        return value;
    }

    public V get(K key) {
        // A ConcurrentHashMap rejects null keys, so a null key gives null here instead.
        return key == null ? null : map.get(key);
    }

    public Collection<V> values() {
        return map.values();
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public void clear() {
        map.clear();
    }

    /**
     * Replaces what the repository holds with the objects the box answers at the path.
     */
    protected void fetchAll(String path, Class<V[]> type, Object... uriVariables) {
        V[] values = factory.getRestTemplate().getForObject(path, type, uriVariables);
        // The map is cleared only after the request returns, so a failed request leaves the old
        // contents. Between the clear and the adds, readers see a store that is empty or partly
        // filled.
        map.clear();
        if (values != null) {
            for (V value : values) {
                // The subclass's add picks each object's key.
                add(value);
            }
        }
    }
}
