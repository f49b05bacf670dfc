package app.core

import com.garnofen.drive.mpp.location.model.GeoPoint

/**
 * The address book entry form as AddressEditPresenter edits it: the texts shown in its fields,
 * each field's validation error, the pin location and the reference locations still linked.
 * canSave turns true with the first edit (at once for an existing entry).
 */
data class TextState(
    val isNew: Boolean,
    val canSave: Boolean,
    val entryId: String,
    val notes: String?,
    val notesError: FieldError?,
    val comment: String,
    val commentError: FieldError?,
    val city: String,
    val postcode: String,
    val postcodeError: FieldError?,
    val category: TimeConstraint?,
    val street: String,
    val phoneNumber: String,
    val region: String,
    val location: GeoPoint,
    val locationChanged: Boolean,
    val locationReferences: List<ReferenceLocation>,
)
