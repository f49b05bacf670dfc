package com.garnofen.drive.mpp.api.service;

import app.core.ApiSettings;

public final class NetworkStatusException extends Exception {
    private final ApiSettings networkStatus;

    public NetworkStatusException(ApiSettings networkStatus) {
        // The message is always fixed; the status travels only in the stored field.
        super("NetworkStatusException");
        this.networkStatus = networkStatus;
    }
}
