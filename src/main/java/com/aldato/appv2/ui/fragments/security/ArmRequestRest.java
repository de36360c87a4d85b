package com.aldato.appv2.ui.fragments.security;

import com.aldato.model.alarm.ArmMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * JSON body of POST v2/alarm/partitions/{uuid}/setMode: the wanted mode, the zones to bypass
 * (UUID strings) and the sessions that authorise the request.
 */
public class ArmRequestRest {

    private ArmMode armMode;
    /** Null until the first zone is added; the poll thread adds to it while the UI reads it. */
    List<String> bypassZones;
    private String secureSessionId;
    private String clientSessionId;

    public ArmMode getArmMode() {
        return armMode;
    }

    public void setArmMode(ArmMode armMode) {
        this.armMode = armMode;
    }

    public List<String> getBypassZones() {
        return bypassZones;
    }

    public void addBypassZones(String uuid) {
        if (bypassZones == null) bypassZones = new CopyOnWriteArrayList<String>();
        // Duplicates are ignored, so a zone ticked twice is listed for bypass once.
        if (!bypassZones.contains(uuid)) bypassZones.add(uuid);
    }

    public void removeBypassZones(String uuid) {
        // With no list yet, or a uuid that is not in it, this does nothing.
        if (bypassZones != null) bypassZones.remove(uuid);
    }

    public String getSecureSessionId() {
        return secureSessionId;
    }

    public void setSecureSessionId(String secureSessionId) {
        this.secureSessionId = secureSessionId;
    }

    public String getClientSessionId() {
        return clientSessionId;
    }

    public void setClientSessionId(String clientSessionId) {
        this.clientSessionId = clientSessionId;
    }
}
