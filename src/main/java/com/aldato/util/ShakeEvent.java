/*
 * Holds a shake force and a timeout together as two public, mutable fields.
 */
package com.aldato.util;

public class ShakeEvent {
    public int shakeForce;
    public int shakeTimeOut;

    public ShakeEvent(final int shakeForce, final int shakeTimeOut) {
        this.shakeForce = shakeForce;
        this.shakeTimeOut = shakeTimeOut;
    }
}
