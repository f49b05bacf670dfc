/*
 * Mocks the address book download endpoint by wrapping the AddressBookStore's build() result in a
 * response body and recording each body in addressBookStore for reading back.
 */
package com.garnofen.drive.mpp.mocking.api

import app.core.AddressBookDownloadApi
import app.core.ApiCall
import app.core.EventStore
import com.garnofen.drive.mpp.api.model.body.AddressBookDownloadResponseJson
import com.garnofen.drive.mpp.mocking.api.endpoint.GarnoFenApiServiceMocker

class AddressBookDownloadApiMocker(private val addressBookSource: AddressBookStore)
    : GarnoFenApiServiceMocker() {

    val addressBookStore = EventStore<Unit, AddressBookDownloadResponseJson>()

    fun createMockApi(): AddressBookDownloadApi
        = object : AddressBookDownloadApi {
        override fun getAddressBook(): ApiCall<AddressBookDownloadResponseJson> {
            // Recorded responses are cleared on every request, before the data block runs, so the
            // store holds only responses from the latest call.
            addressBookStore.getResponses().clear()

            return executeDataCall {
                val json = buildResponse()
                addressBookStore.recordResponse(json)
                json
            }
        }

    }

    fun buildResponse(): AddressBookDownloadResponseJson {
        return AddressBookDownloadResponseJson(addressBookSource.build())
    }
}
