/*
 * Queues address book change events and posts them to the server in batches. enqueueEvent converts
 * an event to JSON and stores it in an insertion-ordered map keyed by its eventUuid. It then sends
 * every event still pending in one request, sorted by eventAt. A successful response removes
 * exactly the events in that batch, so events queued while a request is in flight wait for the
 * next send.
 */
package com.garnofen.drive.mpp.location.addressbook

import com.garnofen.drive.mpp.api.call.ApiCallResultHandler
import app.core.ApiError
import com.garnofen.drive.mpp.api.model.AnyJson
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.body.AddressBookUpdateRequestJson
import com.garnofen.drive.mpp.api.model.location.addressbook.SavedAddressUpdateEventJson
import com.garnofen.drive.mpp.entity.converter.LocationJsonConverter
import app.core.AddressBookEventConverter
import app.core.AddressBookUpdateApi
import app.core.ApiClient
import app.core.Cancellable
import app.core.EventTracker

class AddressBookEventUploader(
    private val eventStore: AddressBookUpdateApi,
    private val apiClient: ApiClient
) : Cancellable {

    private val pendingEvents: MutableMap<String, SavedAddressUpdateEventJson> = linkedMapOf()
    private val eventConverter: AddressBookEventConverter = AddressBookEventConverter(
        locationConverter = LocationJsonConverter()
    )

    override fun cancel() {
    }

    fun enqueueEvent(event: AddressBookEvent) {
        val eventJson = convertEvent(event)
        // A repeated eventUuid replaces the queued JSON but keeps its original place in the map.
        pendingEvents[eventJson.eventUuid] = eventJson
        uploadPendingEvents()
    }

    private fun convertEvent(event: AddressBookEvent): SavedAddressUpdateEventJson =
        eventConverter.convert(event)

    private fun uploadPendingEvents() {
        // Events with the same eventAt keep their map order, because sortedWith is stable. Events
        // not yet confirmed are sent again with each enqueue, so one event can appear in several
        // requests.
        val events = pendingEvents.values.sortedWith(EventAddressComparator())
        if (events.isNotEmpty()) {
            val requestJson = AddressBookUpdateRequestJson(events)
            val resultHandler = ApiCallResultHandler(
                requestTag = "ADBKEVU",
                dispatcher = apiClient,
                onError = { error: ApiError -> onUploadFailed(events, error) },
                onSuccess = { _: Any? -> removeUploaded(events) }
            )

            // Size tracking is best-effort; any failure is ignored.
            try {
                EventTracker.INSTANCE.recordMetric("updateAddressBook", requestJson.toString().length)
            } catch (e: Throwable) {
            }
            resultHandler.subscribe(eventStore.postAddressBookEvents(DataJson(requestJson)))
        }
    }

    private fun onUploadFailed(
        uploadedEvents: List<SavedAddressUpdateEventJson>,
        error: ApiError
    ) {
        // TODO: Handle errors?
    }

    private fun removeUploaded(uploadedEvents: List<SavedAddressUpdateEventJson>) {
        for (uploadedEvent in uploadedEvents) {
            // Removes by uuid from the list captured at send time; it does not clear the whole
            // map.
            pendingEvents -= uploadedEvent.eventUuid
        }
    }

}
