/*
 * Turns a status event history into timeline items. Runs of events with the same status code
 * collapse to one. Each remaining event maps to an action code: the first PENDING becomes CREATED
 * and any later PENDING becomes PAUSED. Equality and hashing of the resulting state rely only on
 * the joined item ids.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist

import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusEventHistory
import app.core.MaStatusEvent
import app.core.MaStatusHistoryItem

/**
 * Event list for timeline
 */
class MaStatusHistoryViewState(
    val events: List<MaStatusHistoryItem>
) : Iterable<MaStatusHistoryItem> {

    companion object {
        fun fromHistory(history: MaStatusEventHistory): MaStatusHistoryViewState {
            // The last event that was not skipped. It is null only while the first event is
            // handled.
            var prevEvent: MaStatusEvent? = null
            val events: MutableList<MaStatusHistoryItem> = mutableListOf()

            for (it in history) {

                // Consecutive events with the same status code are skipped
                if (it.status.code == prevEvent?.status?.code) {
                    continue
                }
                
                // Example: PENDING, PENDING, IN_PROGRESS, PENDING, FINISHED becomes CREATED,
                // STARTED, PAUSED, FINISHED. The second PENDING is skipped, and only the first
                // event passes true.
                val historyItem = it.toHistoryItem(prevEvent == null)

                // Only non-null items are added to the timeline.
                historyItem?.let { events += historyItem }

                // Updated after conversion, so the flag passed above means "no earlier event".
                prevEvent = it
            }
            
            return MaStatusHistoryViewState(events)
        }
        
        /**
         * In every branch shown, a blank or empty note becomes null.
         */
        fun MaStatusEvent.toHistoryItem(prevEventWasNull: Boolean): MaStatusHistoryItem? {
            return when (status.code) {
                MaStatusCode.PENDING -> {
                    val statusCode = if (prevEventWasNull) { MaStatusActionCode.CREATED } else { MaStatusActionCode.PAUSED }
                    MaStatusHistoryItem(
                        id,
                        statusCode,
                        eventAt,
                        note?.takeIf { it.isNotBlank() }
                    )
                }
                MaStatusCode.IN_PROGRESS -> MaStatusHistoryItem(
                    id,
                    MaStatusActionCode.STARTED,
                    eventAt,
                    note?.takeIf { it.isNotBlank() }
                )
                MaStatusCode.FINISHED -> MaStatusHistoryItem(
                    id,
                    MaStatusActionCode.FINISHED,
                    eventAt,
                    note?.takeIf { it.isNotBlank() }
                )
                MaStatusCode.CANCELLED -> MaStatusHistoryItem(
                    id,
                    MaStatusActionCode.CANCELLED,
                    eventAt,
                    note?.takeIf { it.isNotBlank() }
                )
            }
        }
    }

    /**
     * Computed once, at construction.
     */
    val eventCount = events.size
    
    /**
     * Ids joined with ", ", for example "a1, b2". Both equals and hashCode use this value.
     */
    val eventsHash = events.joinToString { it.id }

    /**
     * Returns null for any index outside 0 until eventCount.
     */
    fun eventAt(idx: Int): MaStatusHistoryItem? = events.getOrNull(idx)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MaStatusHistoryViewState) return false

        if (eventsHash != other.eventsHash) return false

        return true
    }

    /**
     * Matches equals, since both depend only on eventsHash.
     */
    override fun hashCode(): Int = eventsHash.hashCode()

    override fun iterator(): Iterator<MaStatusHistoryItem> = events.iterator()
}
