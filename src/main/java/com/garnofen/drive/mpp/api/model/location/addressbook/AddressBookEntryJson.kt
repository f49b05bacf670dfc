/*
 * Describes one saved address for kotlinx.serialization and maps snake_case JSON keys onto
 * properties; id, alias and location have no defaults, so input needs them, while the other fields
 * fall back to null.
 */
package com.garnofen.drive.mpp.api.model.location.addressbook

import com.garnofen.drive.mpp.api.model.LocationJson
import com.garnofen.drive.mpp.api.model.TimeCommitJson
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The id property is read from the saved_address_id key, not from an id key.
 */
@Serializable
data class AddressBookEntryJson(
    @SerialName("saved_address_id")
    val id: String,
    val alias: String,
    val location: LocationJson,
    @SerialName("reference_locations")
    val referenceLocations: List<LocationJson>? = null,
    @SerialName("time_constraint")
    val timeConstraint: TimeCommitJson? = null,
    @SerialName("phone_number")
    val phoneNumber: String? = null,
    @SerialName("contact_name")
    val contactName: String? = null,
    val notes: String? = null
)
