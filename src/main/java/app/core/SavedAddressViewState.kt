package app.core

import com.garnofen.drive.mpp.location.model.GeoPoint

/**
 * What the saved address page shows of one address book entry: its texts, the time window, the
 * pinned location and the reference locations still linked to it, whether it was ever saved and
 * whether it has edits not saved yet, and the postcode's warning when the postcode looks invalid.
 */
data class SavedAddressViewState(
    val alias: String?,
    val addressLine1: String?,
    val addressLine2: String?,
    val postcode: String?,
    val postcodeWarning: String?,
    val timeCommit: TimeConstraint?,
    val phoneNumber: String?,
    val contactName: String?,
    val notes: String?,
    val location: GeoPoint?,
    val referenceLocations: List<ReferenceLocation>,
    val isSaved: Boolean,
    val hasUnsavedChanges: Boolean,
)
