package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ShortDisplayAddress

/**
 * An address book entry as the address book list shows it.
 */
data class AddressSummary(
    val entryId: String,
    val isGeocoded: Boolean,
    val label: ShortDisplayAddress,
    val timeConstraint: TimeConstraint,
    val phoneNumber: String?,
    val contactName: String?,
    val notes: String?,
)
