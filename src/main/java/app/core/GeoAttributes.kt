/*
 * Holds a label, prefix, text, flag, optional count and optional waypoint as one value; its
 * toString leaves the waypoint out.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.Waypoint

data class GeoAttributes(
    val label: String?,
    val prefix: String?,
    val text: String,
    val enabled: Boolean,
    val count: Int?,
    val waypoint: Waypoint?,
) {
    override fun toString(): String =
        "GEOATR(a=$label, p=$prefix, s='$text', b=$enabled, count=$count)"

    companion object
}
