package app.core

import com.garnofen.drive.mpp.entity.manifest.model.LocationReferenceId
import com.garnofen.drive.mpp.location.model.Distance
import com.garnofen.drive.mpp.location.places.GeocodeProvider
import com.garnofen.drive.mpp.location.places.PlaceType

/**
 * A place search suggestion: its main and secondary text, its full description, the provider
 * that gave it and that provider's place id, its place types and its distance from the user.
 */
data class AddressInfo(
    val primary: CharSequence,
    val secondary: CharSequence,
    val description: CharSequence,
    val source: GeocodeProvider,
    val id: String,
    val type: Set<PlaceType>,
    val distance: Distance?,
) {
    /** The place's key: the same id from another provider is another place. */
    val locationReference: LocationReferenceId
        get() = LocationReferenceId(id, source)
}
