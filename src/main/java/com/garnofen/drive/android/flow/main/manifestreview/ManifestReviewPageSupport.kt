/*
 * Adapts the app.core manifest review presenter and its state and marker types to the names used
 * by the review page's Compose code. Each one is an extension function or property that forwards
 * to a member of its receiver. Nothing here holds state: each getter reads its receiver again on
 * every access.
 */
package com.garnofen.drive.android.flow.main.manifestreview

import androidx.compose.material.ButtonColors
import androidx.compose.runtime.Composable
import app.core.GpsEvent
import app.core.ManifestMarker
import app.core.ManifestOverviewViewState
import app.core.ManifestReviewPresenter
import app.core.ManifestReviewScreenState
import app.core.OptionalValue
import app.core.TimeConstraintViolation
import app.core.Timestamp
import app.core.toOverviewViewState
import com.badoo.reaktive.disposable.Disposable
import com.badoo.reaktive.observable.map
import com.garnofen.drive.androidcore.ui.theme.SrWidgetStyle
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.flow.main.manifestreview.presenter.map.ManifestOverviewMarkerState
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable

// The review page's calls on its presenter.

/**
 * Leaves the review: back to the session once the manifest has been submitted, else back to the
 * active manifest (the presenter's action button).
 */
fun ManifestReviewPresenter.navigateBack() = actionButtonTapped()

/** The map's edit button, shown while the manifest is still the active one: back to it, to edit it. */
fun ManifestReviewPresenter.retry() {
    // Forwards to actionButtonTapped only when reviewState equals 0; for any other value the call
    // does nothing.
    if (reviewState == 0) actionButtonTapped()
}

/** The page's state for each state the presenter publishes; empty until the first manifest. */
@Suppress("UNCHECKED_CAST")
fun ManifestReviewPresenter.observeState(): CommonObservable<OptionalValue<ManifestOverviewViewState>> =
    (getManifestState() as CommonObservable<OptionalValue<ManifestReviewScreenState>>)
        .map { state -> OptionalValue(state.orNull()?.toOverviewViewState()) }
        .asCommonObservable()

/**
 * Forwards to subscribeIgnoringErrors with the tag and the caller's onNext, and returns the
 * Disposable that ends the subscription.
 */
fun <T> CommonObservable<T>.subscribeWithTag(tag: String, onNext: (T) -> Unit): Disposable =
    subscribeIgnoringErrors(tag, onNext = onNext)

// The page state's parts under the names the page reads them by.
val ManifestOverviewViewState.mapView get() = mapState
val ManifestOverviewViewState.bottomSheetViewState get() = bottomSheetState

// The review map's names for the manifest's markers: the start (primary), the end (secondary) and the stops.
val ManifestOverviewMarkerState.primaryMarker: ManifestMarker? get() = startMarker
val ManifestOverviewMarkerState.secondaryMarker: ManifestMarker? get() = endMarker
val ManifestOverviewMarkerState.otherMarkers: List<ManifestMarker> get() = stops
fun ManifestOverviewMarkerState.findMarker(activityId: ActivityId): ManifestMarker? = findMarkerById(activityId)

val ManifestMarker.statusCode: MaStatusCode get() = status
/**
 * Falls back in order to the short address, the long address, the label prefixed with "#", then
 * the activity id's text, so a marker with only label 12 is named "#12".
 */
val ManifestMarker.name: String get() = shortAddress ?: longAddress ?: (label?.let { "#$it" } ?: activityId.toString())

/** When a finished stop was finished (its last status event). */
val ManifestMarker.finishedAt: Timestamp? get() = finished?.let { arrivalWindow }

/** Where the driver was when the stop was finished, and when. */
val ManifestMarker.lastGpsFix: GpsEvent? get() = finished?.closestLoc?.let { GpsEvent(it, arrivalWindow) }

/** How a finished stop missed its time window, shown by a marker over the stop; null when it met it. */
val ManifestMarker.direction: TimeConstraintViolation? get() = finished?.violation

val GpsEvent.time: Timestamp get() = timestamp

/** Material's button colours in the app's primary colour. */
val SrWidgetStyle.buttonColors: ButtonColors
    /**
     * Marked composable so that it can call defaultButtonColors; it can therefore only be read
     * during composition.
     */
    @Composable get() = defaultButtonColors()
