package com.aldato.util;

/**
 * Represents a boolean-valued function of one argument.
 *
 * @param <T> type of value
 */
public interface Predicate<T> {

    /**
     * Test value
     *
     * @param value value
     * @return true if value matches predicate
     */
    boolean apply(T value);
}
