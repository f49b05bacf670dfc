/*
 * Holds one stop's display data for an import list: its identity, address, time constraint, flags
 * for which details are set, and its manifest inclusion status.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode

data class ImportStopViewItem(
    val stopId: String,
    val stopNumber: Int,
    val isTickedForImport: Boolean,
    val fullAddress: String,
    val addressLine1: String,
    val timeConstraint: TimeConstraint,
    val isNotesSet: Boolean,
    val isServiceTypeReturn: Boolean,
    val isPhoneNumberSet: Boolean,

    val isIncludedInManifest: Boolean,
    val maStatusCode: MaStatusCode,
    val maStatusNote: String?,
)
