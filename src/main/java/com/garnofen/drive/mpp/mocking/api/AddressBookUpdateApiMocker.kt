/*
 * Stands in for the address book update endpoint. Each post is recorded, and its events are then
 * written into the shared AddressBookStore that download responses read from.
 */
package com.garnofen.drive.mpp.mocking.api

import app.core.AddressBookUpdateApi
import app.core.ApiCall
import app.core.EventStore
import com.garnofen.drive.mpp.api.model.body.AddressBookUpdateRequestJson
import com.garnofen.drive.mpp.api.model.AnyJson
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.mocking.api.endpoint.GarnoFenApiServiceMocker

class AddressBookUpdateApiMocker(private val addressBookStore: AddressBookStore)
    : GarnoFenApiServiceMocker() {

    val updateRecorder = EventStore<AddressBookUpdateRequestJson, AnyJson>()

    fun createMockApi(): AddressBookUpdateApi
        = object : AddressBookUpdateApi {
        override fun postAddressBookEvents(body: DataJson<AddressBookUpdateRequestJson>): ApiCall<AnyJson> {
            // The request is recorded before the call body runs, so the recorder keeps requests
            // whose call later fails; only a call whose body runs adds a response.
            updateRecorder.recordRequest(body.requireData)
            return executeRawCall {
                // The events are applied only when the call succeeds, so a failed call leaves the
                // book unchanged and the app sends them again.
                addressBookStore.apply(body.requireData.events)
                AnyJson().also(updateRecorder::recordResponse)
            }
        }
    }
}
