package app.core

import com.garnofen.drive.mpp.location.model.BoundingBox
import com.garnofen.drive.mpp.location.model.Country
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable

/**
 * The user's location as a named service (LocationProvider): the last fix and its stream, the
 * bounds around it and the ones the user works in, and the country its lookups default to.
 */
interface TaggedService {
    val tag: String

    val lastLocation: DeviceLocation?

    val currentBounds: BoundingBox?

    val updates: CommonObservable<DeviceLocation>

    fun update(dm: DeviceLocation)

    fun getSource(): Country

    fun getLastBounds(): BoundingBox
}
