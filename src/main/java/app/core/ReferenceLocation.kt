package app.core

import com.garnofen.drive.mpp.entity.manifest.model.LocationReferenceId
import com.garnofen.drive.mpp.entity.manifest.model.ShortDisplayAddress

/**
 * A location linked to a saved address as one of its references: the reference's id and its short
 * address.
 */
data class ReferenceLocation(
    val id: LocationReferenceId,
    val address: ShortDisplayAddress,
)
