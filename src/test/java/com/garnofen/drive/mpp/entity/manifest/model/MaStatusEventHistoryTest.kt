/*
 * Checks that MaStatusEventHistory orders a stop's status events by time, not by the order they
 * were added. It also checks that an empty history is refused with IllegalArgumentException. Times
 * are whole minutes, so the expected order can be read from the minute arguments.
 */
package com.garnofen.drive.mpp.entity.manifest.model

import app.core.InstantTimePoint
import app.core.MaStatus
import app.core.MaStatusEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.threeten.bp.Instant

class MaStatusEventHistoryTest {

    private val stop = EntityId.of("stop-1")

    /**
     * The minute is turned into epoch seconds, so 20 becomes 1200 s; the id is reused as the note
     * so each event can be told apart.
     */
    private fun event(id: String, code: MaStatusCode, minute: Long) =
        MaStatusEvent(id, stop, MaStatus(code), InstantTimePoint(Instant.ofEpochSecond(minute * 60)), note = id)

    @Test
    fun theStopsStatusIsItsLatestEventWhateverOrderTheyCameIn() {
        val history = MaStatusEventHistory.of(event("started", MaStatusCode.IN_PROGRESS, 10))
            .withEvents(listOf(event("done", MaStatusCode.FINISHED, 20), event("created", MaStatusCode.PENDING, 1)))

        assertEquals(listOf("created", "started", "done"), history.map { it.id })
        assertEquals(MaStatusCode.FINISHED, history.latest.status.code)
        assertEquals("created", history.first.id)
        // findFirst takes the earliest event matching any given code: started at minute 10 comes
        // before done at 20, and findLast gives done.
        assertEquals("started", history.findFirst(MaStatusCode.IN_PROGRESS, MaStatusCode.FINISHED)?.id)
        assertEquals("done", history.findLast(MaStatusCode.IN_PROGRESS, MaStatusCode.FINISHED)?.id)
        assertNull(history.findLast(MaStatusCode.CANCELLED))
    }

    @Test(expected = IllegalArgumentException::class)
    fun anEmptyHistoryIsRefused() {
        MaStatusEventHistory(emptyList())
    }
}
