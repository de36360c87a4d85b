/*
 * Alarm levels declared in order from TRACE up to ALARM, six in all.
 */
package com.aldato.model.alarm;

public enum AlarmLevel {

    TRACE, DEBUG, INFO, WARN, ERROR, ALARM

}
