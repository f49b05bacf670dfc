/*
 * Checks that a status set on the route reaches the stop's view model. A stop is added to an empty
 * route. Its view model is taken from a binder bound to the same manager. A FINISHED event sent to
 * the manager must then update that view model's state and stage fields. The stage fields are
 * observed before the event so they stay active, because values derived from other LiveData update
 * only while observed.
 */
package com.garnofen.drive.manifest.viewmodel

import android.app.Application
import app.core.AndroidTimeFactory
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.entity.manifest.service.AtomicManifestFactory
import com.garnofen.drive.mpp.entity.manifest.service.emptyRoute
import com.garnofen.drive.mpp.entity.manifest.service.placeAt
import com.garnofen.drive.mpp.flow.main.activemanifest.builder.WaypointToStopBuilder
import com.garnofen.drive.mpp.flow.main.csvimport.header.inlineSchedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StopStatusViewModelTest {

    private val time = AndroidTimeFactory()
    private val manager = emptyRoute(time, AtomicManifestFactory(time), inlineSchedulers)

    @Test
    fun aStatusTheDriverJustSetShowsOnTheStop() {
        val stop = WaypointToStopBuilder(manager).addStopFromAutocomplete(placeAt("1 Main St", 53.35), null)
        // The binder and the stop both work over the same manager, so the view model sees events
        // the manager receives.
        val binder = ManifestActivitiesViewModelBinder.createAndBind(ItineraryViewModel("m1", {}, { it }), manager)
        val shown = binder.getOrCreateStopViewModel(stop)
        // The stop row observes the stage fields.
        listOf(shown.stageIsDone, shown.stageIsLast).forEach { it.observeForever {} }
        // A new stop shows its pending stage.
        assertEquals(MaStatusCode.PENDING, shown.stateLive.value?.status?.code)
        assertEquals(false, shown.stageIsDone.value)

        // The driver marks it done (stamped now, as the page's status action stamps it).
        val clock = manager.settings
        // The event is built from the manager's settings and stamped with the current time, then
        // handed to the manager directly.
        manager.onMaStatusEvent(clock.request(stop.id, MaStatusCode.FINISHED, time.now(), null))

        assertEquals(MaStatusCode.FINISHED, shown.stateLive.value?.status?.code)
        assertEquals(true, shown.stageIsDone.value)
        // The finished stop is the route's only one, and stageIsLast must be true for it as well.
        assertEquals(true, shown.stageIsLast.value)
    }
}
