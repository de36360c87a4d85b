/*
 * Camera trigger sources: ALARM, SCHEDULER, USER and UNKNOWN_FTP.
 */
package com.aldato.model.camera;

public enum TriggerType {

    ALARM, SCHEDULER, USER, UNKNOWN_FTP

}
