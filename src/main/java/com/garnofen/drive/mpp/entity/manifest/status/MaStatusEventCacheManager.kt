/*
 * Keeps a stored copy of the status events that pass through the uploader. Each enqueued event is
 * inserted once as undelivered, keyed by its upload id. Each completed event is then stored by
 * that same id. Events are handled in IO coroutines on the session scope. submitUndeliveredEvents
 * reloads the stored undelivered events and hands them back to the uploader.
 */
package com.garnofen.drive.mpp.entity.manifest.status

import app.core.CoroutineLauncher
import app.core.MaStatusEvent
import app.core.StatusEventRepository as MaStatusEventRepository
import app.core.QueuedMaStatusEvent
import app.core.SchedulerProvider
import app.core.CoroutineScope2 as ScopeProvider
import app.core.Duration as TimeSpan
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.util.time.TimeFactory
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MaStatusEventCacheManager constructor(
        private val timeFactory: TimeFactory,
        private val eventStore: SchedulerProvider,
        private val scope: ScopeProvider,
        private val eventRepository: MaStatusEventRepository,
        private val eventUploader: MaStatusEventUploader
    ) {

    /**
     * Holds the upload ids already inserted or reloaded by this instance. Nothing here ever
     * removes an id.
     */
    private val submittedIds = mutableSetOf<String>()

    private val submittedIdsLock = Mutex()

    private val eventFlow = MutableSharedFlow<QueuedMaStatusEvent>()

    /**
     * Each event gets its own coroutine, so this code does not order a submit against a later
     * store.
     */
    init {
        eventUploader.observeEnqueuedEvents().subscribeIgnoringErrors("MSECM-OCE") { event ->
            CoroutineLauncher.launchIO(scope.current()) { submitEvent(event) }
        }
        eventUploader.observeCompletedEvents().subscribeIgnoringErrors("MSECM-OUE") { event ->
            CoroutineLauncher.launchIO(scope.current()) { storeEvent(event) }
        }
    }

    suspend fun purgeExpired() {
        // One week is 7 × 86,400 × 1,000 = 604,800,000 ms.
        val oneWeekAgo = timeFactory.currentInstant().minus(TimeSpan(7L * 86400 * 1000))
        eventRepository.deleteAllEventsOlderThan(oneWeekAgo)
    }

    private suspend fun loadUndeliveredEvents() = eventRepository.loadAllUndeliveredEvents()

    suspend fun loadEventById(eventId: String) = eventRepository.loadEventById(eventId)

    suspend fun storeEvent(event: QueuedMaStatusEvent) {
        // The store receives only the event's upload id (see toEntity).
        eventRepository.storeEvent(event.toEntity())
    }

    private suspend fun submitEvent(event: QueuedMaStatusEvent) {
        // Check and add run together under a lock, so concurrent submits cannot both
        // pass the check.
        if (submittedIdsLock.withLock { submittedIds.add(event.uploadId()) }) {
            eventRepository.insertUndeliveredEvent(event)
        }
    }

    fun submitUndeliveredEvents() {
        // The reloaded ids are marked as submitted, under the lock, before enqueueAll runs. Any of
        // them that come back through the enqueued stream are therefore not inserted a second
        // time.
        CoroutineLauncher.launchIO(scope.current()) { eventUploader.enqueueAll(loadUndeliveredEvents().also { submittedIdsLock.withLock { submittedIds.addAll(it.map(QueuedMaStatusEvent::uploadId)) } } ) }
    }
}

/** The session's I/O scope, where the events are read and written. */
private fun ScopeProvider.current() = second

/** A delivered event is known in the store by its upload id. */
private fun QueuedMaStatusEvent.toEntity() = uploadId()
