/*
 * Turns a list of points into one polyline string by delegating to PolylineCodec.
 */
package app.core

/** Encodes points in the polyline format (precision 5) that OSRM reads. */
object PolylineEncoder {
    fun encode(points: List<LatLng2>): String = PolylineCodec.encodePolyline(points, 5)
}
