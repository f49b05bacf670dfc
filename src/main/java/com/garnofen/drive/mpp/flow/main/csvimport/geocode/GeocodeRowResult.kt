/*
 * Models the four possible outcomes of geocoding one CSV row, each with a fixed success flag and
 * the waypoint it yields, if any. Every variant reads resultWaypoint through
 * GeocodeResultUtil.waypointOf, so the choice of waypoint for each variant lives in one place.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.geocode

import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.location.places.GeocodeProvider
import app.core.CsvRow
import app.core.GeocodeResult

sealed interface GeocodeRowResult {
  val row: CsvRow
  val success: Boolean
  val resultWaypoint: Waypoint?

  data class InvalidRowCsvRowGeocoderResult(
    override val row: CsvRow,
    val rowParsingErrors: List<*>
  ) : GeocodeRowResult {
    // Fixed per variant; recordResult uses it to choose which counter to increment.
    override val success: Boolean = false
    override val resultWaypoint: Waypoint?
      get() = GeocodeResultUtil.waypointOf(this)
  }

  data class LocationProvidedCsvRowGeocodeResult(
    override val row: CsvRow,
    val location: GeoPoint,
    val waypoint: Waypoint
  ) : GeocodeRowResult {
    override val success: Boolean = true
    override val resultWaypoint: Waypoint?
      get() = GeocodeResultUtil.waypointOf(this)
  }

  data class NoMatchCsvRowGeocodeResult(
    override val row: CsvRow
  ) : GeocodeRowResult {
    override val success: Boolean = false
    override val resultWaypoint: Waypoint?
      get() = GeocodeResultUtil.waypointOf(this)
  }

  data class SuccessCsvRowGeocodeResult(
    override val row: CsvRow,
    val geocodeResult: GeocodeResult,
    val geocoder: GeocodeProvider
  ) : GeocodeRowResult {
    override val success: Boolean = true
    override val resultWaypoint: Waypoint?
      get() = GeocodeResultUtil.waypointOf(this)
  }

  object GeocodeResultUtil {
    /**
     * The when is exhaustive over the sealed interface, so a new variant will not compile until it
     * is handled here; only the location-provided and successful-lookup variants yield a waypoint.
     */
    fun waypointOf(result: GeocodeRowResult): Waypoint? = when (result) {
      is LocationProvidedCsvRowGeocodeResult -> result.waypoint
      is SuccessCsvRowGeocodeResult -> result.geocodeResult.waypoint
      is NoMatchCsvRowGeocodeResult, is InvalidRowCsvRowGeocoderResult -> null
    }
  }
}
