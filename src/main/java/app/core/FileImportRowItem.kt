/*
 * Builds a map marker from a GeoPoint position, with shortName as the title and locationText, or
 * name when that is null, as the snippet. The public constructors fix the id format, so the
 * private one receives the finished id.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

/**
 * A marker of the file import's review map: an imported row's (its id is the row number, which a
 * tap on it reports) or one of the manifest's existing stops (its id is not a number). [shortName]
 * is its label, [locationText] its address on one line.
 */
class FileImportRowItem private constructor(
    // CharSequence: a String here would clash on the JVM with the ActivityId constructor (a value class)
    id: CharSequence,
    val name: String?,
    val location: GeoPoint,
    val shortName: String,
    val locationText: String?,
) : MapMarker(
    id.toString(),
    MarkerOptions().position(LatLng(location.latitude, location.longitude)).title(shortName).snippet(locationText ?: name)
) {
    constructor(rowNumber: Int, name: String?, location: GeoPoint, shortName: String, locationText: String?) :
        this(rowNumber.toString(), name, location, shortName, locationText)

    /**
     * The prefix keeps stop ids apart from row ids, e.g. stop 4 gives "stop-4", while row 4 gives
     * "4".
     */
    constructor(rowNumber: ActivityId, name: String?, location: GeoPoint, shortName: String, locationText: String?) :
        this("stop-" + rowNumber.localId, name, location, shortName, locationText)
}
