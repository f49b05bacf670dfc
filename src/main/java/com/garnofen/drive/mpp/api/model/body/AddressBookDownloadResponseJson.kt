package com.garnofen.drive.mpp.api.model.body

import com.garnofen.drive.mpp.api.model.location.addressbook.AddressBookEntryJson
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The driver's whole address book.
 */
@Serializable
data class AddressBookDownloadResponseJson(
    @SerialName("saved_addresses") val savedAddresses: List<AddressBookEntryJson>,
)
