package com.garnofen.drive.mpp.api.model.body

import com.garnofen.drive.mpp.api.model.location.addressbook.SavedAddressUpdateEventJson
import kotlinx.serialization.Serializable

/**
 * The address book edits not yet confirmed by the server, oldest first.
 */
@Serializable
data class AddressBookUpdateRequestJson(
    val events: List<SavedAddressUpdateEventJson>,
)
