/*
 * Four events: location permission granted or denied, and location services enabled or disabled.
 */
package com.garnofen.drive.mpp.location.settings;

public enum LocationServicesEventType {
    LOCATION_PERMISSIONS_GRANTED,
    LOCATION_PERMISSIONS_DENIED,
    LOCATION_SERVICES_ENABLED,
    LOCATION_SERVICES_DISABLED,
}
