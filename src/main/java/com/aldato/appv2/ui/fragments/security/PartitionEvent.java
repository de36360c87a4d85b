package com.aldato.appv2.ui.fragments.security;

import com.aldato.model.alarm.AlarmLevel;
import com.aldato.util.DynaObject;

import java.util.UUID;

/**
 * One entry of a partition's alarm log (GET v2/alarm/partitions/{uuid}/events): what happened (a
 * translation key such as "armed_away"), its level and when (milliseconds since the epoch).
 */
public class PartitionEvent extends DynaObject {

    private UUID uuid;
    private String event;
    private AlarmLevel level;
    /**
     * Stays 0 unless set, and EventFragment formats 0 as the epoch in local time.
     */
    private long date;

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public AlarmLevel getLevel() {
        return level;
    }

    public void setLevel(AlarmLevel level) {
        this.level = level;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
