/*
 * Holds the online, trouble and battery state of one device, keyed by uuid so
 * DeviceStateRepository keeps one entry per device.
 */
package com.aldato.model.device;

import com.aldato.model.UUIDObject;

import java.util.UUID;

/**
 * The state of a device: online, in trouble, its battery level (-1 when the battery is failing).
 */
public class DeviceState implements UUIDObject {

    private UUID uuid;
    private boolean online;
    private boolean trouble;
    /**
     * No range is checked: -1 marks a failing battery and a missing field reads as 0, so callers
     * must test for -1 before treating it as a level.
     */
    private int batteryLevel;

    @Override
    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isTrouble() {
        return trouble;
    }

    public void setTrouble(boolean trouble) {
        this.trouble = trouble;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }
}
