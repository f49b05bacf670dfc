/*
 * Drives the flow that imports stops from an earlier route, end to end. Picking the earlier route
 * fetches its snapshot, the stop page offers its stops, and saving adds the chosen ones to today's
 * route. Every collaborator is an in-test object on inline schedulers, so each presenter call has
 * finished, and every subscriber has been told, before the next line runs.
 */
package com.garnofen.drive.mpp.flow.main.importmanifest

import android.app.Application
import app.core.AndroidTimeFactory
import app.core.DateRange
import app.core.ImportManifestProvider
import app.core.ImportStopViewItem
import app.core.ManifestGpsTraceSource
import app.core.ManifestScheduleSource
import app.core.ResourceAccessProcess
import app.core.ResultState
import app.core.ScheduleDate
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.service.AtomicManifestFactory
import com.garnofen.drive.mpp.entity.manifest.service.emptyRoute
import com.garnofen.drive.mpp.entity.manifest.service.placeAt
import com.garnofen.drive.mpp.flow.main.activemanifest.builder.WaypointToStopBuilder
import com.garnofen.drive.mpp.flow.main.csvimport.header.inlineSchedulers
import com.garnofen.drive.mpp.flow.main.importmanifest.rib.ImportExistingManifestRibBuilder
import com.garnofen.drive.mpp.flow.main.importmanifest.rib.ImportExistingManifestScene
import com.badoo.reaktive.observable.subscribe
import core.ImportViewState
import core.ManifestSnapshotRepo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImportExistingManifestTest {

    private val time = AndroidTimeFactory()
    private val manifests = AtomicManifestFactory(time)

    /**
     * Adds one stop per text through the autocomplete path. Each stop lies 0.01° of latitude north
     * of the one before, so no two stops share a point.
     */
    private fun route(day: Int, vararg places: String) =
        emptyRoute(time, manifests, inlineSchedulers, ScheduleDate(2026, 12, day), "Route $day").also { manager ->
            places.forEachIndexed { i, line ->
                WaypointToStopBuilder(manager).addStopFromAutocomplete(
                    placeAt(line, 53.3 + i / 100.0), null
                )
            }
        }

    @Test
    fun chosenStopsOfAnEarlierRouteAreAddedToToday() {
        val earlier = route(10, "1 Main St", "2 Quay Rd", "3 Dock Ln")
        val today = route(14, "2 Quay Rd")
        // The backend's answer for the earlier route.
        val snapshots = object : ManifestSnapshotRepo {
            // Answers at once: the returned process already holds the earlier route's current
            // snapshot.
            override fun findManifestSnapshot(id: EntityId) =
                ResourceAccessProcess(id).apply { publish(ResultState.success(earlier.currentSnapshot())) }
        }
        // Nothing is ever published to these processes, so calendar and GPS-trace requests stay
        // unanswered for the whole test.
        val schedule = object : ManifestScheduleSource {
            override fun storeSummary(schedule: ScheduleDate) = Unit
            override fun findManifestCalendarForDateRange(dateRange: DateRange) = ResourceAccessProcess(dateRange)
        }
        val traces = object : ManifestGpsTraceSource {
            override fun findManifestGpsTrace(manifestId: String) = ResourceAccessProcess(manifestId)
        }
        val scenes = mutableListOf<String>()
        val navigator = object : ImportManifestProvider {
            override fun navigate(importExistingManifestScene: ImportExistingManifestScene) { scenes += "open $importExistingManifestScene" }
            override fun onSceneExit(importExistingManifestScene: ImportExistingManifestScene) { scenes += "exit $importExistingManifestScene" }
        }
        val flow = ImportExistingManifestRibBuilder.build(inlineSchedulers, time, schedule, snapshots, traces, navigator, today)

        flow.routeSelectionRouter.presenter().selectManifest(earlier.getActiveManifestId())
        val page = flow.stopsRouter.presenter()
        var shown: ImportViewState? = null
        // The observable gives its current state on subscription, so shown is set before the next
        // line runs, and later changes keep overwriting it.
        page.viewStateObservable().subscribe(onNext = { shown = it })
        val offered = shown!!.stops.map { it as ImportStopViewItem }
        assertEquals(listOf("1 Main St", "2 Quay Rd", "3 Dock Ln"), offered.map { it.addressLine1 })
        // The stop that today's route already holds is marked as such.
        assertEquals(listOf(false, true, false), offered.map { it.isIncludedInManifest })

        // First on, third on, first off, second on: the selection ends as the second and third
        // stops, so the count is 2.
        page.setStopSelected(offered[0].stopId, true)
        page.setStopSelected(offered[2].stopId, true)
        page.setStopSelected(offered[0].stopId, false)
        page.setStopSelected(offered[1].stopId, true)
        assertEquals(2, shown!!.selectedCount)
        page.save()

        // Stops are compared by geocoder external id, which placeAt evidently takes from the text
        // given. Both chosen stops are appended after today's own stop, including the one already
        // marked as included, so that place appears twice.
        assertEquals(listOf("2 Quay Rd", "2 Quay Rd", "3 Dock Ln"), today.getStopsCopy().map { it.waypoint.geocoderExternalId })
        // Choosing a route opened the stop scene once, and saving left it once.
        assertEquals(listOf("open ImportStopsFromManifest", "exit ImportStopsFromManifest"), scenes)
        var imported = -1
        // The route-selection page now counts the two stops this import added.
        flow.routeSelectionRouter.presenter().viewStates().subscribe(onNext = { imported = it.importedStopCount() })
        assertEquals(2, imported)
    }
}
