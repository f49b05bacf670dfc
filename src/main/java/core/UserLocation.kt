/*
 * Only declares members. The last fix, update and the updates stream concern device positions,
 * while getSource, currentBounds and getLastBounds give the country and boxes that lookups near
 * the user read.
 */
package core

import app.core.DeviceLocation
import com.garnofen.drive.mpp.location.model.BoundingBox
import com.garnofen.drive.mpp.location.model.Country
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable

/**
 * The user's last known location with the bounds around it and the user's country: what lookups
 * and geocoding near the user read.
 */
interface UserLocation {
    val tag: String

    val lastLocation: DeviceLocation?

    /** The bounds the user works in (the territory), if any. */
    val currentBounds: BoundingBox?

    val updates: CommonObservable<DeviceLocation>

    fun update(dm: DeviceLocation)

    fun getSource(): Country

    /** A small box around the last fix. */
    fun getLastBounds(): BoundingBox
}
