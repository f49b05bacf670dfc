/*
 * Keeps the latest device fix and passes it on to subscribers. Each update, whether it arrives
 * through update or onLocationUpdate, first stores the fix, then recomputes a small bounding box
 * around it, then emits the fix on a subject exposed as a CommonObservable. getLastBounds falls
 * back to a near-global box until the first fix arrives. currentBounds is whatever boundsProvider
 * returns at the moment of the call.
 */
package app.core

import com.garnofen.drive.mpp.location.LocationUpdateService
import com.garnofen.drive.mpp.location.model.BoundingBox
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable
import com.garnofen.drive.mpp.scaffold.rx.recordNameOnError
import core.UserLocation

class LocationProvider(
    private val source: AppContext,
    var boundsProvider: () -> BoundingBox?,
    private val locationService: LocationUpdateService
) : UserLocation, LocationHolder {

    override val tag = "uslocpr"
    private val distanceThreshold = 100 * 1000

    private val locationSubject = SubjectFactory.create<DeviceLocation>()

    private val locationFlow = locationSubject.recordNameOnError("locationPublishSubject")

    override var lastLocation = null as DeviceLocation?

    private var lastBounds = null as BoundingBox?

    companion object {
        // The corners stop just short of ±90 latitude and ±180 longitude, so the box covers almost
        // the whole globe.
        val DEFAULT_BOUNDS = BoundingBox(
            northEast = GeoPoint.fromLatLng(+89.999, +179.9999),
            southWest = GeoPoint.fromLatLng(-89.999, -179.9999)
        )

        fun defaultBoundingBox() = DEFAULT_BOUNDS
    }

    override val currentBounds: BoundingBox?
        get() = boundsProvider()

    /**
     * Passes 0.0008 for both size arguments to the shared calculator instance, centred on the
     * given fix.
     */
    private fun computeBounds(dm: DeviceLocation) = BoundsCalculator.INSTANCE.boundingBoxAround(dm, 0.0008, 0.0008)

    override val updates: CommonObservable<DeviceLocation>
        get() = locationFlow.asCommonObservable()

    /**
     * The fields are set before onNext, so a subscriber that reads lastLocation or getLastBounds
     * during emission already sees this fix.
     */
    override fun update(dm: DeviceLocation) {
        lastLocation = dm
        lastBounds = computeBounds(dm)
        locationSubject.onNext(dm)
    }

    override fun name(): String = tag

    override fun onLocationUpdate(location: DeviceLocation) = update(location)

    override fun getSource() = source.countryConfig()

    /** The last fix, null before the first one. */
    fun getCurrentLocation(): DeviceLocation? = lastLocation

    /**
     * lastBounds is null until the first update, so callers get DEFAULT_BOUNDS rather than null.
     */
    override fun getLastBounds() = lastBounds ?: DEFAULT_BOUNDS

    /**
     * Uses the same two values as equals. currentBounds is re-read from boundsProvider on each
     * call, so the result can differ between calls whenever the provider returns a different box.
     */
    override fun hashCode(): Int {
        var result = source.countryConfig().hashCode()
        result = 31 * result + (currentBounds?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (this === other) return true
        if (javaClass != other.javaClass) return false

        other as LocationProvider

        if (source.countryConfig() != other.source.countryConfig()) return false
        if (currentBounds != other.currentBounds) return false

        return true
    }


}
