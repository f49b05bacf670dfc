/*
 * Draws a manifest's Google Map inside Compose and keeps it in step with the state: activity pins,
 * route trace polylines, timeline markers, the selected activity's GPS line and pin, plus overlay
 * controls and a vertical timeline slider. renderMapLayerContent stores the latest
 * ManifestOverviewMapState, reveals the map after a short delay and hosts a MapView through
 * AndroidView. On the first update the GoogleMap is captured and the camera fitted; every update
 * then calls refreshMapState, which diffs pins, timeline markers and routes against what was last
 * drawn. Map objects live in mutable fields shared by these steps, so renderMapLayerContent must
 * run before refreshMapState or showActivity can do anything.
 */
package com.garnofen.drive.android.flow.main.manifestreview

import android.graphics.Color
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.StrokeStyle
import com.google.android.gms.maps.model.StyleSpan
import com.garnofen.drive.R
import com.garnofen.drive.android.location.map.rememberMapViewWithLifecycle
import com.garnofen.drive.androidcore.ui.compose.widget.VerticalSlider
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.androidcore.ui.theme.SrColors
import com.garnofen.drive.androidcore.ui.theme.SrWidgetStyle
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.flow.main.manifestreview.presenter.map.ManifestOverviewMarkerState
import common.ActivityMapMarker
import common.ActivityMarker
import common.GeoPoint
import common.ManifestOverviewMapState
import common.MapOverlayOptions
import common.MapStyle
import common.MapViewHolderView
import common.MarkerIconProvider
import common.OverviewMarkerFactory
import common.RouteTraceSegment
import common.RouteTraceState
import common.ThreeTenTimestamp
import common.TimelineMarker
import common.TimelineMarkersState
import common.TimelinePoint
import common.TimelineSelectorViewState
import common.TraceGradient
import common.cardBackground
import common.formatInstant
import common.formatLocalTime
import common.removeSafely
import common.themedIcon
import common.toLatLng
import common.button
import common.card
import common.onAccent
import common.panel
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.threeten.bp.Instant

/**
 * Owns the GoogleMap lifecycle for the overview map layer: camera, routes, activity pins,
 * overlays, and the timeline slider.
 */
class ManifestOverviewMapController(
    private val onActivityClick: (activityId: ActivityId) -> Unit,
    private val onClose: () -> Unit,
    private val onEdit: () -> Unit,
) {

    /**
     * Compose state, so the edit button appears or disappears on recomposition when
     * renderMapLayerContent passes a different flag.
     */
    private var isActiveManifest = mutableStateOf(false)
    /**
     * Null until the first AndroidView update resolves getMapAsync; every drawing path checks it
     * first, so calls made before then draw nothing.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Reassigned on each renderMapLayerContent call from a factory remembered per Context; reading
     * it before the first composition throws because it is lateinit.
     */
    private lateinit var markerBuilder: OverviewMarkerFactory
    /**
     * Latest state given to renderMapLayerContent; refreshMapState, showActivity and the zoom
     * button read it here instead of taking it as a parameter.
     */
    private var mapState: ManifestOverviewMapState? = null
    /**
     * Composition-bound scope set by renderMapLayerContent; refreshMapState and showActivity
     * launch into it, so neither may run before the first composition.
     */
    private lateinit var scope: CoroutineScope

    // Marker shown for the selected timeline point.
    private var gpsTraceMarker: Marker? = null

    // Markers and line drawn for the selected activity.
    private var tracePolyline: Polyline? = null
    /**
     * Set only for a FINISHED activity with a last GPS fix, where it holds the pin placed at that
     * fix.
     */
    private var finishedMarker: Marker? = null
    /**
     * Created only when the selected activity has a direction; showSelectedActivity removes it
     * before drawing a new selection.
     */
    private var directionMarker: Marker? = null

    // Drawn route polylines, one per segment of routeData.
    private val pendingRoutePolylines = mutableListOf<Polyline>()
    /**
     * Route state whose segments are in pendingRoutePolylines; syncRoutes compares its id by
     * reference to skip redrawing, and clearMarkersById resets it to null so the next sync
     * redraws.
     */
    private var routeData: RouteTraceState? = null

    // Timeline markers keyed by marker id, diffed whenever the timeline state changes.
    private val markersById = mutableMapOf<String, Marker>()
    /**
     * Last timeline state applied; updateTimelineMarkers compares its id by equality, and
     * clearTransientMarkers nulls it so the next update rebuilds every marker.
     */
    private var timelineState: TimelineMarkersState? = null

    // Activity markers keyed by activity ID, reused while their activity marker is unchanged.
    private val activityMarkers = mutableMapOf<ActivityId, ActivityMapMarker>()

    // Google Map can take a while to initially load, so the map content is revealed after a short
    // delay.
    private val mapContentVisible = mutableStateOf(false)
    private val overlayShown = mutableStateOf(false)

    /**
     * Cleared whenever AndroidView builds a new view and set again on its first update, so the
     * one-time map setup reruns for each newly created view.
     */
    private var mapInitialized = AtomicBoolean(false)

    /**
     * Holds the overlay switches and the options card's expanded flag; refreshMapState reads
     * intervalsEnabled and gpsTraceEnabled to decide what to draw or clear.
     */
    internal val overlayOptions = MapOverlayOptions()

    /**
     * Slider position kept across recompositions; its start value of 1.0 selects the first
     * timeline point through pointAtFraction.
     */
    private val timelineSliderValue = mutableStateOf(1.0f)

    /**
     * Alternating 30-pixel dashes and gaps, used for non-continuous route segments and for the
     * line to a finished activity's GPS fix.
     */
    private val dashPattern: List<PatternItem> = listOf(Dash(30f), Gap(30f))

    /**
     * Margin between the overlay buttons and the map edges, and between the zoom and edit buttons.
     */
    private val overlayPadding = 16.dp

    /**
     * Renders the map layer content (the GoogleMap view plus overlays).
     *
     * @param isActiveManifest whether the shown manifest is the active one.
     * @param mapState is the target combined state used to determine what the maps should look like.
     */
    @Composable
    fun renderMapLayerContent(
        isActiveManifest: Boolean,
        mapState: ManifestOverviewMapState,
    ) {
        // Written on every composition so later callbacks such as the zoom button, marker clicks
        // and refreshMapState see the newest values.
        this.isActiveManifest.value = isActiveManifest
        this.mapState = mapState

        // Assigned each composition; rememberCoroutineScope returns the same scope while this call
        // site stays in the composition.
        scope = rememberCoroutineScope()

        val context = LocalContext.current
        // Keyed on context so the factory and its icon provider are rebuilt only when the Context
        // changes.
        val markerBuilder = remember(context) {
            OverviewMarkerFactory(MarkerIconProvider(context))
        }
        this.markerBuilder = markerBuilder

        val mapView = rememberMapViewWithLifecycle()

        // Until mapContentVisible turns true nothing is drawn; the else branch sets it after a
        // delay, and the recomposition that follows shows the map and overlay buttons.
        if (mapContentVisible.value) {
            Box(modifier = Modifier.fillMaxWidth().fillMaxHeight()) {
                renderMapViewContainer(
                    mapView = mapView,
                    mapState = mapState,
                )

                // Placed after the map container in the same Box, so the buttons are drawn on top
                // of the map.
                renderOverlayButtons(timelineSelectorViewState = mapState.timelineSelectorViewState)
            }
        } else {
            // Load the map content progressively, shortly after the page has been launched.
            val delayScope = rememberCoroutineScope()
            // After 800 ms the flag is set; once it is true the first branch is taken, so this
            // launch is no longer reached.
            delayScope.launch {
                delay(800)
                mapContentVisible.value = true
            }
        }
    }

    @Composable
    private fun renderMapViewContainer(
        mapView: MapView,
        mapState: ManifestOverviewMapState,
    ) {
        MarkerIconProvider(LocalContext.current)

        // factory runs once per created view; update runs after it and again on later
        // recompositions, so the one-time setup is guarded by mapInitialized.
        AndroidView(
            factory = {
                resetMapInitialized()
                mapView.getMapAsync { map ->
                    MapStyle.applyTo(map)

                    // Every marker click goes to handleMarkerClick, which only acts on activity
                    // pins.
                    map.setOnMarkerClickListener { marker ->
                        handleMarkerClick(marker)
                        // Returning false does not consume the event, so the default marker
                        // behaviour still applies.
                        false
                    }

                    // Enabling the my-location layer throws a SecurityException without location
                    // permission; the exception is swallowed so the map still loads, and when it
                    // succeeds the built-in location button is hidden.
                    try {
                        map.isMyLocationEnabled = true
                        map.uiSettings.isMyLocationButtonEnabled = false
                    } catch (_: Exception) {
                        // no-op
                    }
                }
                MapViewHolderView(mapView.context).apply {
                    // The holder wraps the MapView; update reads it back through view.mapView.
                    addMapView(mapView)
                }
            },
            modifier = Modifier
                .padding(bottom = ManifestOverviewPageComposer.bottomContentHeight)
                .background(SrColors.mapBackground),
            update = { view ->
                val containedMapView = view.mapView
                if (!mapInitialized.getAndSet(true)) {
                    // First update after a view is created: the map is fetched, stored in
                    // googleMap, fitted to all content without animation, then populated. Later
                    // updates only refresh, because googleMap is already set.
                    scope.launch {
                        containedMapView.getMapAsync { map ->
                            googleMap = map
                            // No animation on this first fit, so the map opens already framed on
                            // the content.
                            zoomToBounds(map, mapState, animate = false)
                            refreshMapState()
                        }
                    }
                } else {
                    refreshMapState()
                }
            },
        )
    }

    private fun removeActivityMarkers() {
        activityMarkers.forEach { (_, marker) -> marker.remove() }
        activityMarkers.clear()
    }

    private fun resetMapInitialized() {
        mapInitialized.set(false)
    }

    /**
     * Captures the map and the three parts of mapState now, then applies them in a launched
     * coroutine in this order: activity pins, timeline markers, route polylines. Nothing happens
     * while googleMap is null.
     */
    private fun refreshMapState() {
        val map = googleMap
        val markerState = mapState?.markerState
        val timelineMarkers = mapState?.timelineMarkers
        val routeState = mapState?.routeTrace

        if (map != null) {
            scope.launch {
                if (markerState != null) {
                    syncActivityMarkers(map, markerState)
                }
                // Timeline markers are drawn only while the intervals switch is on; turning it off
                // removes them all and forgets timelineState, so turning it back on rebuilds them.
                if (timelineMarkers != null && overlayOptions.intervalsEnabled) {
                    updateTimelineMarkers(map, timelineMarkers)
                } else {
                    clearTransientMarkers(map)
                }
                // Routes are drawn only while the GPS trace switch is on; otherwise
                // clearMarkersById removes every route polyline and clears routeData, forcing a
                // redraw when re-enabled.
                if (routeState != null && overlayOptions.gpsTraceEnabled) {
                    syncRoutes(map, routeState)
                } else {
                    clearMarkersById(map)
                }
            }
        }
    }

    @Composable
    private fun BoxScope.renderOverlayButtons(
        timelineSelectorViewState: TimelineSelectorViewState,
    ) {
        ConstraintLayout(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Four references; editButton and timelineSelector are bound only when their
            // conditions below hold.
            val (buttonBox, zoomButton, editButton, timelineSelector) = createRefs()

            renderMapButtonBox(
                modifier = Modifier
                    .constrainAs(buttonBox) {
                        top.linkTo(parent.top, margin = overlayPadding)
                        start.linkTo(parent.start, margin = overlayPadding)
                    },
            )

            renderZoomToAllButton(
                modifier = Modifier
                    .constrainAs(zoomButton) {
                        top.linkTo(parent.top, margin = overlayPadding)
                        end.linkTo(parent.end, margin = overlayPadding)
                    },
            )

            // Editing is offered only for the active manifest; the button sits below the zoom
            // button on the right edge.
            if (isActiveManifest.value) {
                renderEditButton(
                    modifier = Modifier
                        .constrainAs(editButton) {
                            top.linkTo(zoomButton.bottom, margin = overlayPadding)
                            end.linkTo(parent.end, margin = overlayPadding)
                        },
                )
            }

            // This switch changes only the overlay, so toggling it does not call refreshMapState;
            // the selector sits under the options button on the left.
            if (overlayOptions.timelineSliderEnabled) {
                renderTimelineSelector(
                    timelineSelectorViewState = timelineSelectorViewState,
                    outerModifier = Modifier
                        .constrainAs(timelineSelector) {
                            top.linkTo(buttonBox.bottom)
                            start.linkTo(parent.start)
                        },
                )
            }
        }
    }

    @Composable
    private fun renderMapButtonBox(modifier: Modifier) {
        Box(
            modifier = Modifier.then(modifier),
        ) {
            // Animates between the collapsed round settings button and the expanded options card;
            // both toggle overlayOptions.expanded.
            AnimatedContent(
                targetState = overlayOptions.expanded,
            ) { expanded ->
                if (expanded) {
                    renderButtonBoxOptionsCard()
                } else {
                    // Collapsed state: a 42 dp round settings button that expands the options
                    // card.
                    Button(
                        onClick = { overlayOptions.toggleExpanded() },
                        modifier = Modifier.size(42.dp),
                        shape = CircleShape,
                        colors = SrWidgetStyle.buttonColors,
                        contentPadding = PaddingValues(0.dp),
                    ) {
                        Icon(
                            imageVector = Icons.Default.Settings,
                            contentDescription = null,
                        )
                    }
                }
            }
        }
    }

    /**
     * Card with the switches that configure which overlays are shown on the map.
     */
    @Composable
    private fun renderButtonBoxOptionsCard() {
        // Clicking anywhere on the card collapses it through toggleExpanded.
        Column(
            modifier = Modifier
                .wrapContentSize()
                .width(IntrinsicSize.Min)
                .cardBackground(GarnoFenAppTheme.shapes.card)
                .padding(12.dp)
                .clickable { overlayOptions.toggleExpanded() },
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.overviewMapButtons_title),
                    color = GarnoFenAppTheme.colors.textPrimary,
                    style = GarnoFenAppTheme.typography.label.bold,
                )

                // The close image has no click handler of its own; a tap on it reaches the card's
                // clickable and collapses the card.
                Image(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = stringResource(R.string.close),
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(12.dp)
                        .themedIcon(),
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(GarnoFenAppTheme.colors.textSecondary),
                )
            }

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Switch(
                    checked = overlayOptions.timelineSliderEnabled,
                    onCheckedChange = { overlayOptions.timelineSliderEnabled = it },
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = stringResource(R.string.overviewMapButtons_timelineSlider),
                    color = GarnoFenAppTheme.colors.textPrimary,
                )
            }

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This switch and the GPS trace switch refresh the map at once because they change
                // what refreshMapState draws or clears.
                Switch(
                    checked = overlayOptions.intervalsEnabled,
                    onCheckedChange = {
                        overlayOptions.intervalsEnabled = it
                        refreshMapState()
                    },
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = stringResource(R.string.overviewMapButtons_intervals),
                    color = GarnoFenAppTheme.colors.textPrimary,
                )
            }

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Switch(
                    checked = overlayOptions.gpsTraceEnabled,
                    onCheckedChange = {
                        overlayOptions.gpsTraceEnabled = it
                        refreshMapState()
                    },
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = stringResource(R.string.overviewMapButtons_gpsTrace),
                    color = GarnoFenAppTheme.colors.textPrimary,
                )
            }
        }
    }

    private fun makeTraceLine(
        map: GoogleMap,
        point: RouteTraceSegment,
    ): Polyline {
        // Converts each point of the segment to a LatLng, keeping their order.
        val latLngPolyline = point
            .points
            .map { LatLng(it.latitude, it.longitude) }

        // TraceGradient picks the start and end colours from the two given colours according to
        // the segment's startProgress and endProgress.
        val (startColor, endColor) = TraceGradient.colorsFor(
            point.startProgress,
            point.endProgress,
            Color.parseColor("#E30099"),
            Color.parseColor("#AE6BD8"),
        )

        val polylineOptions = PolylineOptions().apply {
            // Segments that are not continuous are drawn dashed; continuous ones are solid.
            if (!point.isContinuous) {
                pattern(dashPattern)
            }
            addAll(latLngPolyline)
            // zIndex 0.25 keeps routes below the GPS timeline marker, which uses 0.6.
            zIndex(.25f)
            // One gradient span covers the whole polyline, running from startColor to endColor.
            addSpan(StyleSpan(StrokeStyle.gradientBuilder(startColor, endColor).build()))
            jointType(JointType.ROUND)
        }

        return map.addPolyline(polylineOptions)
    }

    /**
     * Update the route polylines to the given [manifest].
     *
     * Polylines are deleted/created only when the [RouteTraceState.id] instance differs from the one
     * that was drawn last.
     */
    private fun syncRoutes(
        map: GoogleMap,
        manifest: RouteTraceState,
    ) {
        // Reference comparison: a new id object redraws even when equal in value, while the same
        // object skips all work. Example: two refreshes passing the same RouteTraceState id
        // instance draw the segments once.
        if (manifest.id !== routeData?.id) {
            // Removes the old polylines first; this also nulls routeData, which the next line sets
            // again.
            clearMarkersById(map)
            routeData = manifest

            // routeData is already set here, so if drawing throws, the same id is not drawn again
            // until routes are cleared.
            try {
                pendingRoutePolylines += manifest.segments.map { waypoint ->
                    makeTraceLine(
                        map = map,
                        point = waypoint,
                    )
                }
            } catch (_: Exception) {
                // no-op
            }
        }
    }

    /**
     * Removes every route polyline, ignoring failures per polyline, and clears routeData so the
     * next syncRoutes call redraws; the map argument is not used.
     */
    private fun clearMarkersById(map: GoogleMap) {
        routeData = null
        pendingRoutePolylines.forEach {
            try {
                it.remove()
            } catch (_: Exception) {
                // no-op
            }
        }
        pendingRoutePolylines.clear()
    }

    /**
     * Removes all timeline markers and forgets timelineState, so the next updateTimelineMarkers
     * call rebuilds them.
     */
    private fun clearTransientMarkers(map: GoogleMap) {
        markersById.values.forEach { marker: Marker ->
            removeMarker(marker)
        }
        markersById.clear()
        timelineState = null
    }

    private fun removeMarker(marker: Marker) {
        removeSafely(marker)
    }

    /**
     * Incrementally sync timeline markers so that only changed entries are touched.
     */
    private fun updateTimelineMarkers(
        map: GoogleMap,
        state: TimelineMarkersState,
    ) {
        // Same id means the drawn markers already match this state, so nothing is touched.
        if (state.id == timelineState?.id) {
            return
        }

        val newMarkersById = mutableMapOf<String, Marker>()
        // Markers whose id already exists are kept as they are, even if the entry's content
        // changed; only new ids get a marker from markerBuilder. Example: old ids a and b with new
        // ids b and c keep b, create c and remove a below.
        state.markers.forEach { entry ->
            val existing = markersById[entry.id]
            newMarkersById[entry.id] = existing ?: markerBuilder.createTimelineMarker(map, entry)
        }
        // Removes markers whose ids are absent from the new state before the map is swapped in.
        markersById.forEach { (id, marker) ->
            if (id !in newMarkersById) {
                marker.remove()
            }
        }
        markersById.clear()
        markersById.putAll(newMarkersById)

        timelineState = state
    }

    @Composable
    private fun renderTimelineSelector(
        timelineSelectorViewState: TimelineSelectorViewState,
        outerModifier: Modifier,
    ) {
        // Remembered without a key, so the label starts from the slider's current value and then
        // changes only through onValueChange, not when timelineSelectorViewState changes.
        val currentSelectedTimelinePoint = remember {
            mutableStateOf(
                pointAtFraction(timelineSelectorViewState, timelineSliderValue.value),
            )
        }
        // The bottom padding adds the page's bottom content height, the same amount the map
        // container leaves free.
        Column(
            modifier = Modifier
                .then(outerModifier)
                .padding(
                    start = 12.dp,
                    top = 16.dp,
                    bottom = ManifestOverviewPageComposer.bottomContentHeight + 16.dp,
                )
                .fillMaxHeight(.9f)
                .width(64.dp)
                .background(
                    color = GarnoFenAppTheme.colors.surface,
                    shape = GarnoFenAppTheme.shapes.panel,
                ),
            verticalArrangement = Arrangement.SpaceAround,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.overview_timelineSlider_timeLabel),
                color = GarnoFenAppTheme.colors.textSecondary,
                style = GarnoFenAppTheme.typography.label.regular,
            )
            // The time label appears only when a point is selected; its hour, minute and second
            // are copied into a LocalTime for formatLocalTime.
            currentSelectedTimelinePoint.value?.let {
                val time = it.first.time
                Text(
                    text = formatLocalTime(org.threeten.bp.LocalTime.of(time.hour, time.minute, time.second)),
                    color = GarnoFenAppTheme.colors.accent,
                    style = GarnoFenAppTheme.typography.heading.regular,
                )
                Spacer(modifier = Modifier.height(8.dp))
            }

            // Each move stores the value, recomputes the selected point and, when there is one,
            // pans the map to it and moves the GPS trace marker there.
            VerticalSlider(
                value = timelineSliderValue.value,
                onValueChange = {
                    timelineSliderValue.value = it
                    val point = pointAtFraction(timelineSelectorViewState, it)
                    currentSelectedTimelinePoint.value = point
                    if (point != null) {
                        showGpsTrace(point = point)
                    }
                },
                modifier = Modifier.fillMaxSize(),
                colors = SrWidgetStyle.sliderColors(),
            )
        }
    }

    // A slider value of 1 selects the first timeline point, 0 or less the last one.
    private fun pointAtFraction(
        state: TimelineSelectorViewState,
        fraction: Float,
    ): Pair<TimelinePoint, GeoPoint>? {
        // Example with five points, lastIndex 4: fraction 1 gives index 0, the first point; 0.6
        // gives 4 times 0.4, 1.6, so index 1; 0.1 gives 3.6, so index 3; 0 or less returns the
        // last.
        if (fraction <= 0f) {
            return state.points.lastOrNull()
        }
        val lastIndex = state.points.size - 1
        val index = (lastIndex * (1f - fraction)).toInt()
        // This branch also covers an empty list: lastIndex is -1, so any computed index reaches it
        // and lastOrNull returns null.
        return if (index >= lastIndex) state.points.lastOrNull() else state.points[index]
    }

    /**
     * Pans the camera to the point without changing zoom and replaces the single GPS trace marker;
     * does nothing before googleMap is set.
     */
    private fun showGpsTrace(point: Pair<TimelinePoint, GeoPoint>) {
        googleMap?.let { map ->
            map.animateCamera(
                CameraUpdateFactory.newLatLng(
                    point.second.toLatLng(),
                ),
            )

            gpsTraceMarker?.remove()
            gpsTraceMarker = map.addMarker(
                MarkerOptions().apply {
                    position(point.second.toLatLng())
                    icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_gps_trace_timeline))
                    // The centred anchor puts the icon's middle on the location; zIndex 0.6 lifts
                    // it above route polylines at 0.25.
                    anchor(.5f, .5f)
                    zIndex(.6f)
                },
            )
        }
    }

    /**
     * Diffs activity pins against the drawn ones in the order primary, secondary, then the others,
     * creating each kind with its own factory call.
     */
    private fun syncActivityMarkers(
        map: GoogleMap,
        markerState: ManifestOverviewMarkerState,
    ) {
        // The copy lets the lookups and the orphan pass below see the pins as they were before
        // this sync.
        val existing = activityMarkers.toMap() // snapshot for diffing
        val newMarkers = mutableMapOf<ActivityId, ActivityMapMarker>()

        // Create/reuse markers based on what's in the state.
        markerState.primaryMarker?.let { activity ->
            val prev = existing[activity.activityId]
            // A pin is reused only when its stored ActivityMarker equals the new one; any change
            // replaces it. Example: a status change for activity A removes A's old pin and draws a
            // new one.
            if (prev?.activityMarker == activity) {
                newMarkers[activity.activityId] = prev
            } else {
                prev?.remove()
                newMarkers[activity.activityId] = markerBuilder.createPrimaryMarker(map, activity)
            }
        }

        markerState.secondaryMarker?.let { activity ->
            val prev = existing[activity.activityId]
            if (prev?.activityMarker == activity) {
                newMarkers[activity.activityId] = prev
            } else {
                prev?.remove()
                newMarkers[activity.activityId] = markerBuilder.createSecondaryMarker(map, activity)
            }
        }

        markerState.otherMarkers.forEach { activity ->
            val prev = existing[activity.activityId]
            if (prev?.activityMarker == activity) {
                newMarkers[activity.activityId] = prev
            } else {
                prev?.remove()
                newMarkers[activity.activityId] = markerBuilder.createMarker(map, activity)
            }
        }

        // Diff to remove orphaned markers from the map.
        existing
            .filterNot { it.key in newMarkers }
            .forEach { (_, marker) ->
                marker.remove()
            }

        // The field is replaced wholesale so it holds exactly the pins now on the map.
        activityMarkers.clear()
        activityMarkers.putAll(newMarkers)
    }

    private fun handleMarkerClick(marker: Marker) {
        // The marker tag picks the action: only ActivityMarker tags call onActivityClick and draw
        // the selection; timeline and pair tags, and any other tag, do nothing.
        when (val action = marker.tag) {
            is ActivityMarker -> {
                onActivityClick(action.activityId)
                showSelectedActivity(action)
            }

            is TimelineMarker -> {}
            is Pair<*, *> -> {}
        }
    }

    /**
     * Moves the camera to the given activity, opens its info window and shows its selection markers.
     */
    fun showActivity(activityId: ActivityId) {
        // Needs mapState, a matching marker in it, googleMap and a drawn pin for the id; if any of
        // these is missing the call does nothing.
        val state = mapState
        if (state != null) {
            val activityMarker = state.markerState.findMarker(activityId)
            val googleMap = googleMap
            val googleMapMarker = activityMarkers[activityId]
            if (activityMarker != null && googleMap != null && googleMapMarker != null) {
                // Camera move, info window and selection markers run in that order inside the
                // composition scope.
                scope.launch {
                    animateCameraTo(googleMap, activityMarker.location)
                    googleMapMarker.marker.showInfoWindow()
                    showSelectedActivity(activityMarker)
                }
            }
        }
    }

    /**
     * Clears the previous selection's line and markers, then draws the finished-activity GPS line
     * and pin and, if the activity has a direction, a direction marker.
     */
    private fun showSelectedActivity(anchor: ActivityMarker) {
        // Remove stale markers.
        clearTransientMarkersInternal()

        // Clear stale polylines/markers from previous selection.
        tracePolyline?.remove()
        finishedMarker?.remove()
        directionMarker?.remove()

        // Without a map the previous selection is still cleared but nothing new is drawn.
        googleMap?.let { map ->
            drawActivityEndMarkers(map, anchor)

            val direction = anchor.direction
            if (direction != null) {
                directionMarker = markerBuilder.createDirectionMarker(map, anchor, direction)
            }
        }
    }

    /**
     * Removes and nulls the finished marker, trace line and direction marker, so later calls do
     * not act on removed objects.
     */
    private fun clearTransientMarkersInternal() {
        finishedMarker?.remove()
        finishedMarker = null
        tracePolyline?.remove()
        tracePolyline = null
        directionMarker?.remove()
        directionMarker = null
    }

    private fun drawActivityEndMarkers(
        map: GoogleMap,
        activity: ActivityMarker,
    ) {
        // Remove previous trace/finished markers when selecting a new activity.
        gpsTraceMarker?.remove()
        gpsTraceMarker = null
        tracePolyline?.remove()
        finishedMarker?.remove()

        // Show the GPS location marker and a line to it if the activity is finished.
        val firstAction = activity.lastGpsFix
        // Only a FINISHED activity with a last GPS fix gets a dashed line from its location to the
        // fix and a pin at the fix.
        if (activity.statusCode == MaStatusCode.FINISHED && firstAction != null) {
            val firstLocation = firstAction.location

            tracePolyline = map.addPolyline(
                PolylineOptions().apply {
                    add(activity.location.toLatLng())
                    add(firstLocation.toLatLng())
                    pattern(dashPattern)
                    color(SrColors.traceLine.toArgb())
                },
            )

            val endAction = activity.finishedAt
            finishedMarker = map.addMarker(
                MarkerOptions().apply {
                    position(firstLocation.toLatLng())
                    icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_gps_trace_timeline))
                    // A ThreeTenTimestamp supplies its Instant directly; any other timestamp is
                    // converted through epoch milliseconds.
                    val gpsTime = firstAction.time
                    val fmt = formatInstant(
                        if (gpsTime is ThreeTenTimestamp) gpsTime.instant else Instant.ofEpochMilli(gpsTime.toEpochMillis()),
                    )
                    title("GPS Location at $fmt")
                    // The snippet includes the finish time when finishedAt is set, otherwise only
                    // the activity name with Finished.
                    snippet(
                        if (endAction != null) {
                            val fmtLast = formatInstant(
                                if (endAction is ThreeTenTimestamp) endAction.instant else Instant.ofEpochMilli(endAction.toEpochMillis()),
                            )
                            "'${activity.name}': Finished at $fmtLast"
                        } else {
                            "'${activity.name}' Finished"
                        },
                    )
                },
            )
        }
    }

    private fun animateCameraTo(
        map: GoogleMap,
        target: GeoPoint,
    ) {
        // Centres on the target and sets zoom level 12 in one camera update.
        map.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                target.toLatLng(),
                12f,
            ),
        )
    }

    @Composable
    private fun renderEditButton(modifier: Modifier) {
        // A fixed 64 dp accent button whose only action is onEdit.
        TextButton(
            onClick = { onEdit() },
            modifier = Modifier
                .then(modifier)
                .size(64.dp),
            elevation = ButtonDefaults.elevation(defaultElevation = 16.dp),
            shape = GarnoFenAppTheme.shapes.button,
            colors = ButtonDefaults.textButtonColors(
                backgroundColor = GarnoFenAppTheme.colors.accent,
                contentColor = GarnoFenAppTheme.colors.onAccent,
            ),
            contentPadding = PaddingValues(0.dp),
        ) {
            Icon(
                imageVector = Icons.Default.Edit,
                contentDescription = null,
            )
        }
    }

    /**
     * Button that zooms the camera to fit all routes and activity pins on the map.
     */
    @Composable
    private fun renderZoomToAllButton(modifier: Modifier) {
        // Does nothing until both the map and a state are available; otherwise fits all content
        // with animation.
        TextButton(
            onClick = {
                val map = googleMap
                val state = mapState
                if (map != null && state != null) {
                    zoomToBounds(map, state)
                }
            },
            modifier = Modifier
                .then(modifier)
                .size(48.dp),
            elevation = ButtonDefaults.elevation(defaultElevation = 4.dp),
            shape = CircleShape,
            contentPadding = PaddingValues(0.dp),
        ) {
            Icon(
                imageVector = Icons.Default.Place,
                contentDescription = null,
            )
        }
    }

    /**
     * Builds a bounding box of all route points and activity marker positions, then moves the
     * camera to fit it with padding.
     */
    private fun zoomToBounds(
        map: GoogleMap,
        state: ManifestOverviewMapState,
        animate: Boolean = true,
    ) {
        val allPoints = mutableListOf<LatLng>()

        // Add all route polyline points.
        state.routeTrace?.segments?.forEach { point: RouteTraceSegment ->
            allPoints += point.points.map { it.toLatLng() }
        }

        // Add all activity marker positions.
        state.markerState.primaryMarker?.let { allPoints += it.location.toLatLng() }
        // Each present pin adds its location, so a state with only pins and no route still gets a
        // box.
        state.markerState.secondaryMarker?.let { allPoints += it.location.toLatLng() }
        state.markerState.otherMarkers.forEach { allPoints += it.location.toLatLng() }

        // LatLngBounds.Builder.build throws when nothing was included, so an empty state leaves
        // the camera where it is.
        if (allPoints.isEmpty()) return

        val boundsBuilder = LatLngBounds.builder()
        allPoints.forEach { boundsBuilder.include(it) }
        // The box spans the outermost included points; the 50 padding in newLatLngBounds is in
        // pixels on each side.
        val bounds = boundsBuilder.build()

        // Provide padding so markers are not at the very edge.
        val update = CameraUpdateFactory.newLatLngBounds(
            bounds,
            50,
        )

        // Animated for the zoom button, immediate for the first fit after map setup.
        if (animate) {
            map.animateCamera(update)
        } else {
            map.moveCamera(update)
        }
    }
}
