package com.garnofen.drive.mpp.api.model.body

import com.garnofen.drive.mpp.api.endpoint.addressbook.AddressBookEventRequestJson

/** The address book edits not yet confirmed by the server: [AddressBookEventRequestJson]. */
typealias AddressBookUpdateRequestJson = AddressBookEventRequestJson
