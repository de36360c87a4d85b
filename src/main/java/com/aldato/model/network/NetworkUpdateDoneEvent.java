/*
 * Holds the Network array passed to its constructor and returns that same array, not a copy.
 */
package com.aldato.model.network;

public class NetworkUpdateDoneEvent {

    private final Network[] networks;

    public NetworkUpdateDoneEvent(Network[] networks) {
        this.networks = networks;
    }

    public Network[] getNetworks() {
        return networks;
    }

}
