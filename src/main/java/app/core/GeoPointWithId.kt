/*
 * A latitude/longitude point tagged with an id, compared by value across all three fields.
 */
package app.core

class GeoPointWithId(val id: String, override val latitude: Double, override val longitude: Double) : LatLng2 {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeoPointWithId) return false

        if (id != other.id) return false
        // Double.compareTo treats NaN as equal to itself and 0.0 as different from -0.0, which
        // agrees with the Double.hashCode used below.
        if (latitude.compareTo(other.latitude) != 0) return false
        if (longitude.compareTo(other.longitude) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        return result
    }

    override fun toString(): String {
        return "IdGeoPoint(id=$id, latitude=$latitude, longitude=$longitude)"
    }
}
