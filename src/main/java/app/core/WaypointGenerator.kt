package app.core

import com.garnofen.drive.mpp.entity.manifest.model.Address
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.location.places.GeocodeProvider
import com.garnofen.drive.mpp.mocking.Fakist

/**
 * Random waypoints for the mock manifests: points scattered around Dublin's centre (the manifest
 * mocker's origin), each with a new local id, a made-up street address and a mocker geocode id.
 */
class WaypointGenerator : BaseMocker() {
    private val fakist = Fakist.instance

    fun generate(): Waypoint {
        val location = GeoPoint.fromLatLng(
            ORIGIN_LATITUDE + fakist.randomDouble(-SPREAD, SPREAD),
            ORIGIN_LONGITUDE + fakist.randomDouble(-SPREAD, SPREAD)
        )
        val address = Address(
            countryCode = "IE",
            line1 = "${fakist.randomInt(1, 200)} ${fakist.randomString(8)}",
            city = "Dublin"
        )
        return Waypoint(EntityId.createLocal(), location, address, GeocodeProvider.MOCKER, fakist.randomId())
    }

    private companion object {
        const val ORIGIN_LATITUDE = 53.347724
        const val ORIGIN_LONGITUDE = -6.259395
        // About 5 km in each direction at most.
        const val SPREAD = 0.05
    }
}
