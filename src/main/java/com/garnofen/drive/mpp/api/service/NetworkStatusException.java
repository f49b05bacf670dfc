/*
 * Checked exception holding a ConnectionStatus value, with the fixed message
 * NetworkStatusException.
 */
package com.garnofen.drive.mpp.api.service;

import app.core.ConnectionStatus;

public final class NetworkStatusException extends Exception {
    private final ConnectionStatus networkStatus;

    public NetworkStatusException(ConnectionStatus networkStatus) {
        super("NetworkStatusException");
        this.networkStatus = networkStatus;
    }
}
