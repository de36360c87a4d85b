package com.aldato.helper;

/**
 * Posted when the connection changes or the box stops answering; the message tells the user why.
 */
public class ConnectivityEvent {

    private final String message;
    private final boolean online;
    /**
     * Not final: it is set after construction and is false until then.
     */
    private boolean fromBroadcast;

    public ConnectivityEvent(boolean online) {
        // No message, for a plain online or offline change.
        this(null, online);
    }

    public ConnectivityEvent(String message, boolean online) {
        this.message = message;
        this.online = online;
    }

    public String getMessage() {
        return message;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isFromBroadcast() {
        return fromBroadcast;
    }

    public void setFromBroadcast(boolean fromBroadcast) {
        this.fromBroadcast = fromBroadcast;
    }
}
