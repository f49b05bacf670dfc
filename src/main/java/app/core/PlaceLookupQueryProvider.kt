/*
 * Both answers are asked for per id and separately, and nothing here ties one to the other.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.LocationReferenceId

/**
 * Tells an address lookup, for each result it shows, whether the place is available (not already
 * taken, e.g. as a stop of the manifest) and whether the driver may pick it.
 */
interface PlaceLookupQueryProvider {
    fun isAvailable(id: LocationReferenceId): Boolean

    fun isSelectable(id: LocationReferenceId): Boolean
}
