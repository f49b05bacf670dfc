/*
 * isAvailable joins the two flags with and; for example, granted permission with services switched
 * off counts as unavailable.
 */
package com.garnofen.drive.mpp.location.settings

/**
 * Whether the app may read the device's location (the permission) and whether the device's
 * location services are switched on; the location is available only with both.
 */
data class LocationServicesState(
    val isPermissionGranted: Boolean,
    val isEnabled: Boolean,
) {
    fun isAvailable(): Boolean = isPermissionGranted && isEnabled
}
