/*
 * Serializable request body carrying a list of saved-address update events for the address book.
 */
package com.garnofen.drive.mpp.api.endpoint.addressbook

import com.garnofen.drive.mpp.api.model.location.addressbook.SavedAddressUpdateEventJson
import kotlinx.serialization.Serializable

@Serializable
class AddressBookEventRequestJson(
    val events: List<SavedAddressUpdateEventJson>
)
