/*
 * Stores queued status events as rows that hold each event's JSON text, and rebuilds the events
 * when they are read. Writing encodes an event with entityMapper and the JSON serializer. Reading
 * decodes the text and runs it through StatusHistoryMapper to get back a single event. Deleting by
 * upload id and by age is the only way rows leave the table short of clearing it.
 */
package app.core

import com.garnofen.drive.mpp.api.model.MaStatusEventJson
import com.garnofen.drive.mpp.entity.converter.LocationJsonConverter
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import kotlinx.serialization.json.Json

/**
 * The session's status events kept in Room until they are uploaded, with the mappers their JSON
 * form is written with. A row is an event queued for upload (keyed by its upload id, with its
 * manifest id); it leaves the table once the event is delivered or older than the purge limit.
 */
class StatusEventRepository(
    private val entityMapper: EntityIdListMapper,
    private val locationConverter: LocationJsonConverter,
    private val dao: StatusEventDao,
    private val jsonMapper: Json,
) {
    /** Drops every stored event (the driver's cache reset). */
    suspend fun clearEvents() {
        dao.clearAll()
    }

    /** Queues [event] for upload; storing it again replaces the earlier row. */
    suspend fun insertUndeliveredEvent(event: QueuedMaStatusEvent) {
        // The event is turned into its API JSON model first and then into text. The row keeps only
        // that text and a few key columns.
        val json = jsonMapper.encodeToString(MaStatusEventJson.serializer(), entityMapper.toJson(event.event()))
        // The event time is copied into its own column in epoch milliseconds, the same unit
        // deleteAllEventsOlderThan compares against.
        dao.insertAll(MaStatusEvent2(event.uploadId(), event.manifestId, json, event.event().eventAt.epochMillis))
    }

    /** Records the event with this upload id as delivered: it leaves the upload queue. */
    suspend fun storeEvent(uploadId: String) {
        dao.deleteById(uploadId)
    }

    /**
     * Reads every row for every manifest. One row that fails to decode or map fails the whole
     * list.
     */
    suspend fun loadAllUndeliveredEvents(): List<QueuedMaStatusEvent> = dao.getAll().map(::toQueuedEvent)

    /** The events still queued for the manifest with this id (the one they are uploaded under). */
    suspend fun loadEventById(manifestId: String): List<QueuedMaStatusEvent> =
        dao.getByManifestId(manifestId).map(::toQueuedEvent)

    /**
     * Removes rows by the event's own time, not by when they were queued.
     */
    suspend fun deleteAllEventsOlderThan(timestamp: Timestamp) {
        dao.deleteOlderThan(timestamp.epochMillis)
    }

    private fun toQueuedEvent(row: MaStatusEvent2): QueuedMaStatusEvent {
        // Throws when the stored text is not valid event JSON.
        val json = jsonMapper.decodeFromString(MaStatusEventJson.serializer(), row.maStatusEventJson)
        val activityId = EntityId.of(json.manifestActivityUuid ?: "")
        // A one-item list makes a one-event history, whose latest event is the decoded one. An
        // unknown status code in the row makes the mapper throw here.
        return QueuedMaStatusEvent(row.manifestId, StatusHistoryMapper().toHistory(activityId, listOf(json)).latest)
    }
}
