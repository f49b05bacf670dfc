/*
 * Six error kinds a location query can report, such as offline, timeout or skipped.
 */
package com.garnofen.drive.mpp.location.query;

public enum LocationQueryError {
    OFFLINE,
    TRY_AGAIN,
    SERVICE_ERROR,
    TIMEOUT,
    SKIPPED,
    PERMANENT_ERROR,
}
