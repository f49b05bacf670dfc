package app.core

import com.garnofen.drive.mpp.entity.manifest.model.LocationReferenceId
import com.garnofen.drive.mpp.location.places.PlaceType

/**
 * One suggestion row of the place search page; [distance] is already formatted.
 */
data class AddressItem(
    val id: LocationReferenceId,
    val address: CharSequence,
    val title: CharSequence,
    val subtitle: CharSequence,
    val placeType: PlaceType,
    val distance: String?,
    val isAvailable: Boolean,
    val isClickable: Boolean,
)
