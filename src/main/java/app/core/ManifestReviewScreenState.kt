package app.core

import com.garnofen.drive.mpp.flow.main.manifestreview.presenter.ManifestReviewListOrder
import com.garnofen.drive.mpp.flow.main.manifestreview.presenter.map.ManifestOverviewMarkerState

/** The manifest review page's state (ManifestReviewPresenter publishes it). */
data class ManifestReviewScreenState(
    val submitted: Boolean,
    val overview: ManifestOverviewState,
    val routeState: ManifestReviewMapListState,
)

/**
 * The review map: the manifest's markers, and from its GPS trace (when there is one) the trace's
 * segments, its half-hourly track points and its 5-minute samples.
 */
data class ManifestOverviewState(
    val markers: ManifestOverviewMarkerState,
    val segments: TraceSegments?,
    val trackPoints: TrackPointTrace?,
    val samples: PairedSamples?,
)

/**
 * The review list: the manifest's name, its rows in the chosen order, the driven route's summary and
 * the manifest's date and time zone, which its times are shown in.
 */
data class ManifestReviewMapListState(
    val title: String,
    val listItems: List<*>,
    val order: ManifestReviewListOrder,
    val mapState: ManifestReviewMapState?,
    val dateConfig: ManifestDateConfig,
)
