/*
 * Value record pairing an external and global id with a GeocodeProvider.
 */
package app.core

import com.garnofen.drive.mpp.location.places.GeocodeProvider

data class WaypointIdUpdate(
    val externalId: String,
    val geocodeProvider: GeocodeProvider,
    val globalId: String,
)
