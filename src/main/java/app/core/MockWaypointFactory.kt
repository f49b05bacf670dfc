/*
 * Builds mock waypoints, each with an entity id, a geocode source and external id, an address that
 * is parsed or invented, and a location. Locations come from a one-shot override, a sticky
 * fallback, or a random point around a fixed centre. A waypoint preset on the factory is returned
 * once in place of a built one. These override fields are mutable shared state, so set them just
 * before the createWaypoint or takeNextPoint call they should affect.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.Address
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.LocationReferenceId
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.location.model.Distance
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.location.places.GeocodeProvider
import com.garnofen.drive.mpp.mocking.Fakist
import com.garnofen.drive.mpp.mocking.Fakist.Companion.globalFakist

/**
 * Factory for creating mock waypoints.
 *
 * @property centre The location to centre waypoints around (central Dublin)
 */
class MockWaypointFactory : BaseMocker() {

    /**
     * When set, the next createWaypoint returns this object unchanged and clears the field.
     */
    var waypoint: Waypoint? = null
    /**
     * Used by the next takeNextPoint only, then cleared.
     */
    var nextPoint: GeoPoint? = null
    /**
     * Used by every takeNextPoint while nextPoint is null; it is never cleared here.
     */
    var fallbackPoint: GeoPoint? = null
    val centre = GeoPoint(53.347724, -6.259395)

    fun randomAddress(): Address = FakeAddressFactory.fakeAddress(globalFakist)

    /** Take the next point that was set...either via [nextPoint] or [fallbackPoint] */
    fun takeNextPoint(): GeoPoint {
        // Order of precedence: nextPoint, which is consumed, then fallbackPoint, which is kept,
        // then a fresh random point.
        return nextPoint?.also { nextPoint = null } ?: fallbackPoint ?: randomPoint()
    }

    fun randomPoint(): GeoPoint {
        // Offsets are drawn with bounds of ±0.25 latitude and ±0.15 longitude, so with the centre
        // latitude of 53.347724 the latitude lies between 53.097724 and 53.597724.
        val latitude = centre.latitude + globalFakist.randomDouble(-0.25, 0.25)
        val longitude = centre.longitude + globalFakist.randomDouble(-0.15, 0.15)
        return GeoPoint(latitude, longitude)
    }

    fun randomPointNear(point: GeoPoint, distance: Distance): GeoPoint {
        // About 0.000009 degrees of latitude per metre, so a distance of 100 m allows latitude
        // jitter of ±0.0009 degrees.
        val jitter = distance.meters * 0.000009
        val latitude = point.latitude + globalFakist.randomDouble(-jitter, jitter)
        val longitude = point.longitude + globalFakist.randomDouble(-0.000001, 0.000001)
        return GeoPoint(latitude, longitude)
    }

    fun randomId(): String = "mock-${globalFakist.nextAbsLong()}"

    fun createWaypoint(
        id: EntityId? = null,
        waypointId: String? = null,
        provider: GeocodeProvider? = null,
        addressText: String? = null,
        locationReference: LocationReferenceId? = null,
        location: GeoPoint? = null

    ): Waypoint {
        @Suppress("NAME_SHADOWING")
        val id: EntityId = id ?: newEntityId()
        @Suppress("NAME_SHADOWING")
        val waypointId: String = locationReference?.externalId ?: waypointId ?: randomId()
        @Suppress("NAME_SHADOWING")
        val provider: GeocodeProvider = locationReference?.source ?: provider ?: GeocodeProvider.MOCKER

        // A preset waypoint wins over every argument, and none of the resolved values are applied
        // to it.
        return waypoint?.also { waypoint = null } ?: Waypoint(
            id = id,
            address = if (addressText != null) AddressParser.parse(addressText) else randomAddress(),
            location = location ?: takeNextPoint(),
            geocodeSource = provider,
            geocoderExternalId = waypointId
        )
    }

    /**
     * Private companion that supplies randomAddress with invented Irish-style addresses.
     */
    private companion object FakeAddressFactory {
        val streetNames = listOf(
            "Fakestreet",
            "Mock Avenue",
            "Ersatz Blvd",

            "O'Connell Street",
            "Parnell Street",
            "Kildare Street",
            "Wicklow Street",
            "Wexford Street",
            "Cork Street",

            "Harolds Cross Road",
            "Rathmines Road",
            "North Circular Road",
            "South Circular Road",
            "Round Circular Road",

            "Triangular Square",

            "Piazza Square",

            "Round St",
            "Flat St",
            "Fat St",
            "Pie Street",

            "North Street",
            "South Street",
            "East Street",
            "West Street",

            "North South Street",
            "South North Street",

            "Best Avenue",
            "Danger Zone Highway"
        )

        fun fakeAddress(fakist: Fakist): Address {
            val housenumber = fakist.randomInt(1, 1000)

            val number1 = fakist.randomInt(1, 99)
            val number2 = fakist.randomInt(1, 99)

            // Postcode example: number1 7 and number2 42 give "FK7 42AB".
            return Address(
                countryCode = "ie",
                line1 = "$housenumber ${randomStreet(fakist)}",
                city = "Fakeville",
                postcode = "FK$number1 ${number2}AB",
                line2 = "Faketown"
            )
        }

        private fun randomStreet(fakist: Fakist): String {
            // toMutableList passes randomElement a fresh copy each time, so the shared street list
            // itself is never changed.
            return fakist.randomElement(streetNames.toMutableList())
        }
    }

}
