/*
 * Alarm arming states: DISARMED, AWAY or HOME.
 */
package com.aldato.model.alarm;

public enum ArmMode {

    DISARMED, AWAY, HOME

}
