/*
 * Contract for objects identified by an int returned from getID.
 */
package com.aldato.model;

public interface IDObject {

    int getID();

}
