package app.core

import com.google.android.gms.maps.model.LatLng

/*
 * Base class for map markers, compared by id instead of by reference.
 */
public abstract class MapMarkerEntity public constructor(

    /**
     * Unique id for managed cluster item.
     */
    public val id: String,

    /**
     * Marker location.
     */
    public val loc: LatLng,

    /**
     * Text shown for the marker.
     */
    public val serviceDurationText: String,

    /**
     * Marker label.
     */
    public val label: String,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requiring the exact runtime class means subclasses with the same id are not equal to
        // each other.
        if (other == null || javaClass != other.javaClass) return false

        other as MapMarkerEntity
        // Only id counts for equality; location and text are ignored, so a moved marker still
        // equals its old copy.
        return id == other.id
    }

    override fun hashCode(): Int {
        // The hash comes from id alone, matching equals, so hash-based sets keep one marker per
        // id.
        return id.hashCode()
    }

    override fun toString(): String = "MapMarkerEntity(id='$id', loc=$loc, text=$serviceDurationText, label=$label)"
}
