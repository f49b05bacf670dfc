/*
 * The strategy's default applies only to Kotlin callers; without @JvmOverloads, Java callers must
 * pass both arguments, null included.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.scaffold.rx.CommonSingle

/**
 * Turns a place suggestion into a waypoint; a null strategy leaves the geocoder's own limits.
 */
interface PlaceGeocoder {
    fun geocodePlaceSuggestion(
        placeSuggestion: AddressInfo,
        geocodingStrategy: GestratLimits? = null
    ): CommonSingle<Waypoint>
}
