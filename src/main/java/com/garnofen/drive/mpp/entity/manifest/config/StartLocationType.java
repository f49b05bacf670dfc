/*
 * Start-location choices whose API name is simply the constant's own name.
 */
package com.garnofen.drive.mpp.entity.manifest.config;

public enum StartLocationType {
    DEVICE_LOCATION,
    DEPOT;

    private final String apiName = name();

    public final String getApiName() {
        return this.apiName;
    }
}
