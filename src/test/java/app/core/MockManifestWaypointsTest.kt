/*
 * Asks the mocker for a five-stop manifest and checks every waypoint. Each must have the mocker as
 * its geocode source and the made-up city, and must lie within 0.25 degrees of latitude and 0.15
 * of longitude of a fixed centre.
 */
package app.core

import com.garnofen.drive.mpp.location.places.GeocodeProvider
import com.garnofen.drive.mpp.mocking.manifest.ManifestMocker
import com.garnofen.drive.mpp.flow.main.csvimport.header.inlineSchedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.math.abs

/** The mock backend's manifests (garnofen.mock): their stops stand at MockWaypointFactory's places. */
class MockManifestWaypointsTest {

    @Test
    fun aMockManifestsStopsAreMadeUpPlacesAroundDublin() {
        val manifest = ManifestMocker(AndroidTimeFactory(), inlineSchedulers).createManifest(5)

        val waypoints = manifest.stops.map { it.waypoint }
        assertEquals(5, waypoints.size)
        for (waypoint in waypoints) {
            assertEquals(GeocodeProvider.MOCKER, waypoint.geocodeSource)
            assertEquals("Fakeville", waypoint.address?.city)
            assertTrue(abs(waypoint.location.latitude - 53.347724) <= 0.25)
            // The centre lies at negative longitude, so adding 6.259395 gives the distance from
            // -6.259395.
            assertTrue(abs(waypoint.location.longitude + 6.259395) <= 0.15)
        }
    }
}
