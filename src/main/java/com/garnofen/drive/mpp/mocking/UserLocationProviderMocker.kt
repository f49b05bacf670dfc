/*
 * Produces fake device locations for tests as a random walk from a fixed start coordinate.
 * nextLocation shifts the latitude and longitude of the last location by up to 0.05 each and
 * stores the result. Later calls to generateTrack or createProvider therefore continue from where
 * the previous call stopped. createProvider builds a provider for the Ireland country code and
 * bounding box and feeds it one generated location.
 */
package com.garnofen.drive.mpp.mocking

import app.core.DeviceLocation
import app.core.LatLng2
import app.core.LocationProvider
import app.core.CountryContext
import app.core.Timestamp
import com.garnofen.drive.mpp.location.LocationUpdateServiceImpl
import com.garnofen.drive.mpp.location.model.BoundingBox
import com.garnofen.drive.mpp.location.model.CountryCodes
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.util.time.Solstice

public object UserLocationProviderMocker {

  /**
   * Start of the walk; every generated location replaces it.
   */
  private var lastLocation: DeviceLocation = GeoPoint.fromLatLng(53.318644, -6.279363).let { point ->
    createLocation(point)
  }

  public val irelandBoundingBox: BoundingBox by lazy {
    //  - swLat 51.303311
    //  - swLng -11.058668
    //  - neLat 55.426545
    //  - neLng -5.298212
    val sw = GeoPoint.fromLatLng(51.303311, -11.058668)
    val ne = GeoPoint.fromLatLng(55.426545, -5.298212)
    // The north-east point is passed before the south-west one.
    BoundingBox(ne, sw)
  }

  public fun createLocation(of: LatLng2, time: Timestamp = Solstice.now()): DeviceLocation {
    return DeviceLocation(
      "MOCKER",
      of.latitude,
      of.longitude,
      time,
      1.0f,
      null,
      null,
      null,
      null,
      null,
      null,
      null
    )
  }

  public fun generateTrack(size: Int): List<DeviceLocation> {
    val startTime = Solstice.now()
    val elements = mutableListOf<DeviceLocation>()
    // Each point is 10 seconds apart, so a track of size points ends at the current time minus 10 s.
    val seventyMinsAgo = startTime.plusSeconds(-size.toLong() * 10)
    // Example: size 3 at time T gives points at T-30 s, T-20 s and T-10 s, each one step of the
    // walk from the one before.
    repeat(size) { nr ->
      elements += nextLocation(seventyMinsAgo.plusSeconds(nr.toLong() * 10))
    }
    return elements
  }

  public fun createProvider(): LocationProvider {
    return LocationProvider(
      CountryContext(CountryCodes.ireland),
      { irelandBoundingBox },
      LocationUpdateServiceImpl()
    ).also { provider ->
      val first = generateTrack(size = 1).first()
      provider.update(first)
    }
  }

  private fun jitter(value: Double): Double {
    // The offset is drawn from the shared Fakist instance, so it advances the same random sequence
    // as other users of that instance.
    return value + Fakist.instance.randomDouble(-0.05, 0.05)
  }

  private fun nextLocation(time: Timestamp): DeviceLocation {
    val latitude = jitter(lastLocation.latitude)
    val longitude = jitter(lastLocation.longitude)
    val position = GeoPoint.fromLatLng(latitude, longitude)

    lastLocation = createLocation(position, time)
    return lastLocation
  }
}
