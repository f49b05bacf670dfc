/*
 * Implementations get each device location fix through onLocationUpdate.
 */
package app.core

/**
 * A named receiver of device location updates.
 */
interface LocationHolder {
    fun name(): String

    fun onLocationUpdate(location: DeviceLocation)
}
