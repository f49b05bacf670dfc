/*
 * Builds an empty route, adds three stops and tracks the next-stop stream while statuses change.
 * Each assertion reads next right after an event, so the stream must deliver synchronously.
 * Finishing or cancelling stops moves next to the following pending stop, and it ends at null once
 * none is left.
 */
package app.core

import com.badoo.reaktive.observable.subscribe
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.service.AtomicManifestFactory
import com.garnofen.drive.mpp.entity.manifest.service.emptyRoute
import com.garnofen.drive.mpp.entity.manifest.service.placeAt
import com.garnofen.drive.mpp.flow.main.activemanifest.builder.WaypointToStopBuilder
import com.garnofen.drive.mpp.flow.main.csvimport.header.inlineSchedulers
import org.junit.Assert.assertEquals
import org.junit.Test

/** The foreground notification's next stop, as the service manager reads it (NextStopProvider). */
class ActiveStopStatusTest {

    private val time = AndroidTimeFactory()
    private val manager = emptyRoute(time, AtomicManifestFactory(time), inlineSchedulers)

    @Test
    fun theNextStopIsTheFirstOneLeftOnceTheRouteHasStarted() {
        val stops = WaypointToStopBuilder(manager)
        val first = stops.addStopFromAutocomplete(placeAt("1 Main St", 53.35), null)
        val second = stops.addStopFromAutocomplete(placeAt("2 Quay Rd", 53.36), null)
        val third = stops.addStopFromAutocomplete(placeAt("3 Bridge St", 53.37), null)

        var next: Stop? = null
        // Stores the value of each emission in next, so every assertion sees the latest one.
        ActiveStopStatus(manager).nextStopChanges().subscribe(onNext = { next = it.value })
        // Nothing is next before the route starts.
        assertEquals(null, next)

        // Finishing the first stop starts the route and makes the second stop next.
        manager.onMaStatusEvent(manager.settings.finishedRequestFor(first.id))
        assertEquals(second.id, next?.id)

        // A cancelled stop is skipped just like a finished one.
        setStatus(second.id, com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode.CANCELLED)
        assertEquals(third.id, next?.id)

        manager.onMaStatusEvent(manager.settings.finishedRequestFor(third.id))
        // With every stop finished or cancelled, no stop is left and next falls back to null.
        assertEquals(null, next)
    }

    /**
     * Builds a status request stamped with the clock's current instant and a null last argument,
     * then feeds it to the manager as a status event.
     */
    private fun setStatus(id: EntityId, code: com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode) =
        manager.onMaStatusEvent(manager.settings.request(id, code, time.currentInstant(), null))
}
