/*
 * Decoding happens in OsrmPolylineSerializer, which is named on the class; the class only holds
 * the points, and coordinates returns that same list.
 */
package app.core

import com.garnofen.drive.mpp.location.model.GeoPoint
import kotlinx.serialization.Serializable

/**
 * An OSRM route's shape, sent as an encoded polyline and held as its decoded points.
 */
@Serializable(with = OsrmPolylineSerializer::class)
class OsrmGeometry(val points: List<GeoPoint>) {
    fun coordinates(): List<GeoPoint> = points
}
