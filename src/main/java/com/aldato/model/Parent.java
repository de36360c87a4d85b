/*
 * Implemented by objects that expose their BaseObject children as an array.
 */
package com.aldato.model;

public interface Parent<T extends BaseObject> {

    T[] getChildren();

}
