/*
 * An immutable, serializable rectangle given by its north-east and south-west corners. The edge
 * values and the other two corners are derived from those corners and are not serialized. The
 * constructor rejects boxes with zero or inverted extent.
 */
package com.garnofen.drive.mpp.location.model

import com.garnofen.drive.mpp.location.spatial.SpatialRectangle
import app.core.LatLng2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BoundingBox(

    @SerialName("northeast") val northEast: GeoPoint,

    @SerialName("southwest") val southWest: GeoPoint,
) {
    /**
     * Transient fields are left out of the serialized form and are recomputed from the two corners
     * each time a box is constructed.
     */
    @kotlinx.serialization.Transient
    val north: Double = northEast.latitude

    @kotlinx.serialization.Transient
    val east: Double = northEast.longitude

    @kotlinx.serialization.Transient
    val south: Double = southWest.latitude

    @kotlinx.serialization.Transient
    val west: Double = southWest.longitude

    @kotlinx.serialization.Transient
    val northWest = GeoPoint.fromLatLng(north,west);

    @kotlinx.serialization.Transient
    val southEast = GeoPoint.fromLatLng(south,east);

    init {
        verifyBoxIsValid()
    }

    private fun verifyBoxIsValid() {

        // Both checks are strict. For example, north=10 and south=10 fails, so a box cannot be a
        // line or a point. A box that crosses the antimeridian, such as west=170 and east=-170,
        // also fails the east check.
        require(north > south) {
            "North must be greater than south; north=${north}; south=${south}; east=${east}; west=${west}; "
        }

        require(east > west) {
            "East must be greater than west; east=${east}; west=${west}; north=${north}; south=${south};"
        }
    }

    fun toSpatialRectangle(): SpatialRectangle {
        // The edges are passed in the order west, south, east, north.
        return SpatialRectangle(west, south, east, north)
    }

    override fun toString(): String {
        return "BoundingBox(north=$north; south=$south; east=$east; west=$west)"
    }

    companion object {
        fun fromLocations(
            northEast: LatLng2,
            southWest: LatLng2
        ): BoundingBox? {
            // Any exception is turned into null, including a failed require from init and anything
            // thrown while converting the corners. fromCoordinates, by contrast, lets the
            // exception propagate.
            return try {
                BoundingBox(
                    northEast.toGeoPoint(),
                    southWest.toGeoPoint()
                )
            } catch (exception: Exception) {
                null
            }
        }

        fun fromCoordinates(
            northEastLat: Double,
            northEastLng: Double,
            southWestLat: Double,
            southWestLng: Double
        ): BoundingBox =
            BoundingBox(
                GeoPoint.fromLatLng(northEastLat, northEastLng),
                GeoPoint.fromLatLng(southWestLat, southWestLng),
            )

        const val TYPE_BOUNDING_BOX = "BOUNDING_BOX"
    }
}
