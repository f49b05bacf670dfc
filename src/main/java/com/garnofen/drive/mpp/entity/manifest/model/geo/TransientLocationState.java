/*
 * Tracks a location lookup: not set, being found, or available.
 */
package com.garnofen.drive.mpp.entity.manifest.model.geo;

public enum TransientLocationState {
    NOT_SET,
    FINDING,
    AVAILABLE,
}
