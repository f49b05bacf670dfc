/*
 * Maps one saved-address change event to and from JSON with kotlinx.serialization, renaming
 * snake_case keys to the camelCase properties. Decoding the timestamp needs a DateTimeValue
 * serializer registered in the Json instance's serializers module.
 */
package com.garnofen.drive.mpp.api.model.location.addressbook

import com.garnofen.drive.mpp.util.time.DateTimeValue
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both address payloads default to null, so an event object that lacks either key still decodes.
 */
@Serializable
data class SavedAddressUpdateEventJson(
    @SerialName(value = "event_id")
    val eventUuid: String,

    @SerialName(value = "saved_address_id")
    val savedAddressId: String,

    @SerialName(value = "saved_address_event_type")
    val savedAddressEventType: String,

    @SerialName(value = "event_at")
    val eventAt: @Contextual DateTimeValue,

    @SerialName(value = "created_saved_address")
    val createdSavedAddress: AddressBookEntryJson? = null,

    @SerialName(value = "updated_saved_address")
    val updatedSavedAddress: AddressBookEntryJson? = null,
)
