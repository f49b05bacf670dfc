package com.garnofen.drive.android.flow.main.manifestreview

import android.app.Application
import app.core.AndroidTimeFactory
import app.core.ManifestOverviewViewState
import app.core.ManifestReviewRequest
import app.core.RouterHolder
import app.core.StopRepository
import com.badoo.reaktive.observable.subscribe
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.entity.manifest.service.AtomicManifestFactory
import com.garnofen.drive.mpp.entity.manifest.service.emptyRoute
import com.garnofen.drive.mpp.entity.manifest.service.placeAt
import com.garnofen.drive.mpp.flow.main.activemanifest.builder.WaypointToStopBuilder
import com.garnofen.drive.mpp.flow.main.csvimport.header.inlineSchedulers
import com.garnofen.drive.mpp.flow.main.manifestreview.rib.ManifestReviewRibBuilder
import com.garnofen.drive.mpp.location.DistanceUnit
import core.ScreenState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ManifestReviewPageTest {

    private val time = AndroidTimeFactory()

    @Test
    fun aSubmittedRoutesStopsAreShownWithTheirStatusAndLeavingClosesThePage() {
        val route = emptyRoute(time, AtomicManifestFactory(time), inlineSchedulers)
        val stops = WaypointToStopBuilder(route)
        val first = stops.addStopFromAutocomplete(placeAt("1 Main St", 53.35), null)
        val second = stops.addStopFromAutocomplete(placeAt("2 Quay Rd", 53.36), null)
        route.onMaStatusEvent(route.settings.inProgressRequestFor(first.id))
        route.onMaStatusEvent(route.settings.finishedRequestFor(first.id))
        route.onMaStatusEvent(route.settings.finishedRequestFor(second.id))

        val screens = mutableListOf<ScreenState>()
        val review = ManifestReviewRibBuilder(
            time, { DistanceUnit.METRIC }, object : StopRepository {
                override fun submitState(state: ScreenState) { screens += state }
            }, RouterHolder(), {}
        ).buildManifestReviewComponent()
        var page: ManifestOverviewViewState? = null
        review.overviewPresenter().observeState().subscribe(onNext = { page = it.orNull() })

        // What MainSessionRouter.openManifestReview hands the review when the session ends with the route.
        review.presenter().show(ManifestReviewRequest(true, route.currentSnapshot(), null))

        val sheet = page!!.bottomSheetViewState
        assertFalse(page!!.isActiveManifest)
        assertEquals(listOf("1 Main St", "2 Quay Rd"), sheet.activities.map { it.stop.displayName })
        assertEquals(listOf(MaStatusCode.FINISHED, MaStatusCode.FINISHED), sheet.activities.map { it.statusCode })
        assertEquals(listOf(1, 2), sheet.activities.map { it.itineraryPositionOrdinal })
        assertEquals(2, page!!.mapView.markerState.stops.size)

        // Leaving the review of a submitted route closes the page.
        review.overviewPresenter().navigateBack()
        assertEquals(listOf<Class<*>>(ScreenState.ManifestReviewClosed::class.java), screens.map { it.javaClass })
    }
}
