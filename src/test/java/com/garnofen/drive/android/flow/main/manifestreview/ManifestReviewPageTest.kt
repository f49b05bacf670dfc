/*
 * Builds a two-stop route in memory and marks its stops through status events. Its snapshot goes
 * to a component from ManifestReviewRibBuilder, and the overview presenter's state is captured
 * through a subscription. The first test checks that state, renders the overview page with Compose
 * in a FragmentActivity and reads its texts. It then checks that leaving the page submits a single
 * ManifestReviewClosed to the StopRepository. The second test sets finish times one minute apart
 * and checks that the FinishedAt order puts the later stop first.
 */
package com.garnofen.drive.android.flow.main.manifestreview

import android.app.Application
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import app.core.AndroidTimeFactory
import app.core.ChildFragmentRouter
import app.core.ManifestOverviewViewState
import app.core.ManifestReviewRequest
import app.core.RouterHolder
import app.core.StopRepository
import com.badoo.reaktive.observable.subscribe
import com.garnofen.drive.androidcore.ui.theme.garnoFenAppTheme
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.entity.manifest.service.AtomicManifestFactory
import com.garnofen.drive.mpp.entity.manifest.service.emptyRoute
import com.garnofen.drive.mpp.entity.manifest.service.placeAt
import com.garnofen.drive.mpp.flow.main.activemanifest.builder.WaypointToStopBuilder
import com.garnofen.drive.mpp.flow.main.csvimport.header.inlineSchedulers
import com.garnofen.drive.mpp.flow.main.manifestreview.presenter.ManifestReviewListOrder
import com.garnofen.drive.mpp.flow.main.manifestreview.rib.ManifestReviewRibBuilder
import com.garnofen.drive.mpp.util.time.DateTimeValue
import com.garnofen.drive.mpp.location.DistanceUnit
import core.ScreenState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ManifestReviewPageTest {

    private val time = AndroidTimeFactory()

    @Test
    fun aSubmittedRoutesStopsAreShownWithTheirStatusAndLeavingClosesThePage() {
        // An empty route on inline schedulers, so added stops and status events apply at once.
        val route = emptyRoute(time, AtomicManifestFactory(time), inlineSchedulers)
        val stops = WaypointToStopBuilder(route)
        val first = stops.addStopFromAutocomplete(placeAt("1 Main St", 53.35), null)
        val second = stops.addStopFromAutocomplete(placeAt("2 Quay Rd", 53.36), null)
        // The first stop goes in progress and then finished, while the second is finished
        // directly; both end FINISHED, as checked below.
        route.onMaStatusEvent(route.settings.inProgressRequestFor(first.id))
        route.onMaStatusEvent(route.settings.finishedRequestFor(first.id))
        route.onMaStatusEvent(route.settings.finishedRequestFor(second.id))

        val screens = mutableListOf<ScreenState>()
        // Each ScreenState the review submits is recorded, so the effect of leaving can be
        // checked.
        val review = ManifestReviewRibBuilder(
            time, { DistanceUnit.METRIC }, object : StopRepository {
                override fun submitState(state: ScreenState) { screens += state }
            }, RouterHolder(), {}
        ).buildManifestReviewComponent()
        var page: ManifestOverviewViewState? = null
        // Keeps the latest state, which stays null until a state arrives; orNull turns an absent
        // state into null.
        review.overviewPresenter().observeState().subscribe(onNext = { page = it.orNull() })

        // What MainSessionRouter.openManifestReview hands the review when the session ends with the route.
        review.presenter().show(ManifestReviewRequest(true, route.currentSnapshot(), null))

        // Read right after show, because the inline schedulers have already delivered the new
        // state.
        val sheet = page!!.bottomSheetViewState
        assertFalse(page!!.isActiveManifest)
        // With no order chosen, stops keep the order in which they were added.
        assertEquals(listOf("1 Main St", "2 Quay Rd"), sheet.activities.map { it.stop.displayName })
        assertEquals(listOf(MaStatusCode.FINISHED, MaStatusCode.FINISHED), sheet.activities.map { it.statusCode })

        // The page lists them with their numbers.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The composer reads the same overview presenter whose state was checked above.
        val composer = ManifestOverviewPageComposer.create(ChildFragmentRouter(activity.supportFragmentManager), review.overviewPresenter())
        activity.setContent { garnoFenAppTheme { composer.OverviewPage() } }
        ShadowLooper.idleMainLooper()
        val root = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
        // Without merging, each text composable is its own node, so the numbers and the names come
        // out as separate strings.
        val texts = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } }
        // The collected texts are the failure message, so a miss shows every text found.
        assertTrue(texts.toString(), texts.containsAll(listOf("#1", "1 Main St", "#2", "2 Quay Rd")))

        // Leaving the review of a submitted route closes the page.
        review.overviewPresenter().navigateBack()
        // Exactly one screen state is submitted, and only its class is compared.
        assertEquals(listOf<Class<*>>(ScreenState.ManifestReviewClosed::class.java), screens.map { it.javaClass })
    }

    @Test
    fun recentFirstListsTheStopFinishedLastFirst() {
        val route = emptyRoute(time, AtomicManifestFactory(time), inlineSchedulers)
        val stops = WaypointToStopBuilder(route)
        val first = stops.addStopFromAutocomplete(placeAt("1 Main St", 53.35), null)
        val second = stops.addStopFromAutocomplete(placeAt("2 Quay Rd", 53.36), null)
        // Finish times are set from now, one and two minutes ahead, so the second stop finishes 60
        // 000 ms after the first.
        val now = System.currentTimeMillis()
        route.onMaStatusEvent(route.settings.finishedRequest(first.id, DateTimeValue.ofMillis(now + 60_000)))
        route.onMaStatusEvent(route.settings.finishedRequest(second.id, DateTimeValue.ofMillis(now + 120_000)))
        val review = ManifestReviewRibBuilder(
            time, { DistanceUnit.METRIC }, object : StopRepository { override fun submitState(state: ScreenState) = Unit }, RouterHolder(), {}
        ).buildManifestReviewComponent()
        var page: ManifestOverviewViewState? = null
        review.overviewPresenter().observeState().subscribe(onNext = { page = it.orNull() })
        // Same review setup as above, with a repository that ignores submitted states.
        review.presenter().show(ManifestReviewRequest(true, route.currentSnapshot(), null))

        // The order dialog's "recent first" (ManifestReviewStopListComposer) picks FinishedAt.
        review.overviewPresenter().reapplyFromSettings(ManifestReviewListOrder.FinishedAt)
        // Latest first: 2 Quay Rd, finished at now + 120 000 ms, comes before 1 Main St at now +
        // 60 000 ms.
        assertEquals(listOf("2 Quay Rd", "1 Main St"), page!!.bottomSheetViewState.activities.map { it.stop.displayName })
    }
}
