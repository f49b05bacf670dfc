/*
 * Turns API status event JSON into domain events for one activity and wraps them, in list order,
 * into a history.
 */
package app.core

import com.garnofen.drive.mpp.api.model.MaStatusEventJson
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusEventHistory
import com.garnofen.drive.mpp.location.model.GeoPoint

/**
 * Reads an activity's status events from the API (the reverse of EntityIdListMapper.toJson). An
 * unknown status code throws, as does an empty list (a history holds at least one event).
 */
class StatusHistoryMapper {
    /**
     * Every event gets the given activity id, whatever the JSON itself holds.
     */
    fun toHistory(uuid: EntityId, events: List<MaStatusEventJson>): MaStatusEventHistory =
        MaStatusEventHistory(events.map { toEvent(uuid, it) })

    private fun toEvent(activityId: EntityId, json: MaStatusEventJson): MaStatusEvent {
        // Finds the code by a linear search over all status codes; an unmatched code throws
        // NoSuchElementException.
        val code = MaStatusCode.values().first { it.apiCode == json.statusCode }
        val latitude = json.latitude
        val longitude = json.longitude
        val gpsAt = json.locationAt
        // A location is kept only when latitude, longitude and time are all present. If any one is
        // missing the event has no GPS part, so a latitude without a longitude is dropped.
        val gpsEvent =
            if (latitude != null && longitude != null && gpsAt != null) GpsEvent(GeoPoint(latitude, longitude), gpsAt) else null
        return MaStatusEvent(
            id = json.uuid,
            activityId = activityId,
            status = MaStatus(code),
            eventAt = json.eventAt,
            gpsEvent = gpsEvent,
            note = json.note,
        )
    }
}
