/*
 * Binds an ItineraryViewModel to a route's ManifestManager and checks that the stop count follows
 * the route. This holds both for stops present at binding time and for stops added later. The
 * binder also caches one stop view model per stop, and each is created with no stage number.
 */
package com.garnofen.drive.manifest.viewmodel

import android.app.Application
import app.core.AndroidTimeFactory
import com.garnofen.drive.mpp.entity.manifest.service.AtomicManifestFactory
import com.garnofen.drive.mpp.entity.manifest.service.emptyRoute
import com.garnofen.drive.mpp.entity.manifest.service.placeAt
import com.garnofen.drive.mpp.flow.main.activemanifest.builder.WaypointToStopBuilder
import com.garnofen.drive.mpp.flow.main.csvimport.header.inlineSchedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ManifestActivitiesViewModelBinderTest {

    private val time = AndroidTimeFactory()
    private val manifests = AtomicManifestFactory(time)
    /**
     * Built with inlineSchedulers, and the counts below are asserted right after each call, with
     * no waiting.
     */
    private val manager = emptyRoute(time, manifests, inlineSchedulers)

    private fun place(line: String, lat: Double) = placeAt(line, lat)

    @Test
    fun theStopCountFollowsTheRoute() {
        val stops = WaypointToStopBuilder(manager)
        stops.addStopFromAutocomplete(place("1 Main St", 53.35), null)
        stops.addStopFromAutocomplete(place("2 Quay Rd", 53.36), null)

        val route = ItineraryViewModel("m1", {}, { it })
        val binder = ManifestActivitiesViewModelBinder.createAndBind(route, manager)
        // createAndBind counts the two stops already on the route at once.
        assertEquals(2, route.stopCountLive.value)

        // Each stop gets one view model, with no stage until a status arrives.
        val first = manager.getStopsCopy().first()
        val stopModel = binder.getOrCreateStopViewModel(first)
        // The second call returns the same object, so the model is cached per stop.
        assertSame(stopModel, binder.getOrCreateStopViewModel(first))
        assertNull(stopModel.stageNumber.value)

        // A stop added later on the route raises the count.
        stops.addStopFromAutocomplete(place("3 Dock Ln", 53.37), null)
        // The binding stays live after creation: the new stop reaches the count with no further
        // call on the binder.
        assertEquals(3, route.stopCountLive.value)
    }
}
