/*
 * Keeps the GoogleMap of the active manifest page and the Compose buttons drawn over it. Content
 * creates the MapView and drives its lifecycle, then binds the polyline layer and the map style.
 * The buttons switch between follow-driver mode, which is a location subscription that moves the
 * camera, and fitting the whole manifest. Marker and route refreshes go through stopRouter.post.
 * Each subscription is kept in an AtomicReference and disposed when it is replaced, and dispose
 * tears everything down.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.map

import android.os.Bundle
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import com.badoo.reaktive.disposable.Disposable
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.rib.ActiveManifestMainScenePresenter
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.badoo.reaktive.observable.subscribe
import com.garnofen.drive.R
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem.StopItem
import com.garnofen.drive.mpp.flow.main.manifestreview.presenter.map.ManifestOverviewMarkerState
import com.garnofen.drive.mpp.location.LocationUpdatePublisher
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import app.core.ActivitiesState
import app.core.AddressIndex
import app.core.MainMapSceneLayoutController
import app.core.MapState
import app.core.ResourceProvider
import app.core.RoTaskViewState
import app.core.TerritoryBoundaryLayer
import app.core.MapMarkerFactory
import app.core.StopMarker
import app.core.WeakContext
import core.ActiveManifestPageListener
import app.core.ActivityContextProvider as ActivityBaseCallback
import core.MapContainerProvider
import core.StopRouter
import java.util.concurrent.atomic.AtomicReference

/**
 * The map layer of the active manifest page: owns its GoogleMap (camera, follow-driver mode, stop
 * markers, route line and territory layer) and the buttons drawn over it.
 */
@Suppress("LongParameterList")
class ActiveManifestMapController(
    val onPrimaryAction: () -> Unit,
    private val onHomeClicked: () -> Unit,
    private val onAddStopsClicked: () -> Unit,
    private val onRecenterClicked: () -> Unit,
    private val onMapStyleClicked: () -> Unit,
    private val pageListener: ActiveManifestPageListener,
    val spacingTheme: MainMapSceneLayoutController,
    private val stopRouter: StopRouter,
    private val activityBaseCallback: ActivityBaseCallback,
    private val resourceProvider: ResourceProvider,
    private val mapContainerProvider: MapContainerProvider,
    private val manifestSource: AddressIndex,
    private val locationSource: LocationUpdatePublisher
) {

    /** Map layer settings; the map button box toggles the route line. */
    class MapLayerSettings(private val onChanged: () -> Unit) {
        /**
         * handleClick flips only this flag and then calls onChanged. The controller passes
         * refreshMapStateFromController as onChanged, so the map is redrawn.
         */
        var routeLineEnabled = true
        var secondaryOverlayEnabled = true
        /**
         * selectActivity forwards the selection to the polyline layer only while this is true.
         */
        var showLinesBetweenStops = true

        fun isRouteLineEnabled() = routeLineEnabled

        fun isSecondaryOverlayEnabled() = secondaryOverlayEnabled

        fun handleClick() {
            routeLineEnabled = !routeLineEnabled
            onChanged()
        }
    }

    object dimens {
        val bubbleHeight: Dp = com.garnofen.drive.android.flow.main.activemanifest.drive.map.bubbleHeight
        val buttonTopMargin: Dp = 16.dp
    }

    companion object {
        val topMargin: Dp = 12.dp
        val endMargin: Dp = 16.dp

        /**
         * The zoom used both for following the driver and for focusing a stop.
         */
        private const val FOCUS_ZOOM = 16f
        /**
         * Padding in pixels that newLatLngBounds keeps between the stop markers and the map's
         * edges.
         */
        private const val BOUNDS_PADDING = 120

        /** Extra space added to the sheet's peek height and the stop card margin: none, as this map shows no upcoming stop card. */
        fun bottomOffset(): Dp = 0.dp
    }

    /**
     * Every user reads this and returns early, or skips the call, while it is null. dispose sets
     * it back to null.
     */
    val mapInstance = AtomicReference<GoogleMap?>(null)
    val isPlaceholderVisible = mutableStateOf(false)
    /**
     * While true, Content composes the MapView. When it turns false, the view is paused, stopped
     * and destroyed.
     */
    val isLoadingMap = mutableStateOf(false)
    val isFollowingDriver = mutableStateOf(false)
    /**
     * The state of the zoom toggle: true means the next tap fits the whole manifest, false means
     * it recentres on the driver.
     */
    private val isZoomToManifest = mutableStateOf(true)
    var mapState: MapState? = null
    private var activitiesState: ActivitiesState? = null

    val mapSettings = MapLayerSettings { refreshMapStateFromController() }
    val preferencesHelper get() = mapSettings
    val polylineLayer = RouteDirectionsPolylineLayer(stopRouter, resourceProvider)
    val territoryLayers = AtomicReference<TerritoryBoundaryLayer?>(null)

    /**
     * Each activity maps to the marker state it was drawn from and the Marker on the map.
     * syncMarkers compares the stored state so that it can skip unchanged stops.
     */
    private val stopMarkers = mutableMapOf<ActivityId, Pair<StopMarker, Marker>>()
    /** Draws each stop's pin in its status's colour, with its number. */
    private val markerFactory by lazy { MapMarkerFactory(WeakContext(activityBaseCallback.context())) }
    /**
     * At most one location subscription is live. Each new one disposes the one it replaces.
     */
    private val locationUpdates = AtomicReference<Disposable?>(null)
    private val mapConfigUpdates = AtomicReference<Disposable?>(null)
    private var isSatelliteStyle = false
    private var selectedActivity: ActivityId? = null

    @Composable
    fun Content(activitiesState: ActivitiesState, mapState: MapState, roTaskViewState: RoTaskViewState?) {
        // Both fields are assigned before the effects run, so refreshMapStateFromController reads
        // the state passed in this composition.
        this.activitiesState = activitiesState
        this.mapState = mapState
        LaunchedEffect(Unit) { launchLoadingDelay(this, this@ActiveManifestMapController) }
        // Runs again whenever mapState changes, so markers and route follow each new state.
        LaunchedEffect(mapState) { refreshMapStateFromController() }

        Box(modifier = Modifier.fillMaxSize()) {
            if (isLoadingMap.value) {
                val context = LocalContext.current
                // remember creates the view and brings it to resumed only once for as long as it
                // stays composed. DisposableEffect undoes this in reverse order.
                val mapView = remember { MapView(context).apply { onCreate(Bundle()); onStart(); onResume() } }
                DisposableEffect(mapView) {
                    onDispose { mapView.onPause(); mapView.onStop(); mapView.onDestroy() }
                }
                AndroidView(factory = { mapView }, modifier = Modifier.fillMaxSize())
                LaunchedEffect(mapView) {
                    loadMapView(mapView, activitiesState, mapState)
                    // This runs after loadMapView, so the polyline layer and the style see
                    // whatever map is then in mapInstance. With no map, both steps are skipped.
                    mapInstance.get()?.let { polylineLayer.setGoogleMap(it) }
                    applyMapStyle()
                }
            }
            ConstraintLayout(modifier = Modifier.fillMaxSize()) {
                val (homeRef, currentLocationRef, roTaskRef, counterRef, buttonsRef) = createRefs()

                Box(modifier = Modifier.constrainAs(homeRef) {
                    top.linkTo(parent.top, dimens.buttonTopMargin)
                    start.linkTo(parent.start, 8.dp)
                }) {
                    // The home button is hidden while the camera follows the driver.
                    AnimatedVisibility(!isFollowingDriver.value) { showHomeButton(Modifier) }
                }
                Box(modifier = Modifier.constrainAs(currentLocationRef, ZoomToManifestConstraint(homeRef)::constrainZoomToManifest)) {
                    showCurrentLocationButton()
                }
                RoTaskBubble(
                    modifier = Modifier.constrainAs(roTaskRef, ZoomToAllLabelConstraint.instance::constrainZoomToAllLabel),
                    roTaskViewState = roTaskViewState
                )
                Box(modifier = Modifier.constrainAs(counterRef, ActivityCounterConstraint.instance::constrainActivityCounter)) {
                    AnimatedVisibility(!isFollowingDriver.value) {
                        ActivityCardComposable(this@ActiveManifestMapController, activitiesState).run { composeActivityCard() }
                    }
                }
                showMapViewContainer(Modifier.constrainAs(buttonsRef, EditButtonConstraints(counterRef)))
            }
        }
    }

    @Composable
    fun showAddStopsButton(modifier: Modifier, isStarred: Boolean) {
        Button(
            onClick = onAddStopsClicked,
            modifier = modifier,
            shape = CircleShape,
            contentPadding = PaddingValues(8.dp)
        ) {
            Icon(painterResource(R.drawable.ic_plus), contentDescription = null, modifier = Modifier.size(32.dp))
            // The label shows only while the manifest has no stops, to draw attention to it.
            if (isStarred) {
                Spacer(modifier = Modifier.width(12.dp))
                Text(stringResource(R.string.add_stops))
            }
        }
    }

    @Composable
    fun showHomeButton(modifier: Modifier) {
        // The handler is remembered across recompositions and receives every horizontal drag on
        // the home button.
        val swipeHandler = remember { HomeButtonSwipeHandler(this) }
        MapButton(
            R.drawable.ic_home,
            onHomeClicked,
            modifier.pointerInput(Unit) { detectHorizontalDragGestures { change, amount -> swipeHandler(change, amount) } }
        )
    }

    @Composable
    fun showZoomToAllButton(modifier: Modifier) {
        Button(
            onClick = {
                // Toggles between the whole manifest and the driver's position.
                if (isZoomToManifest.value) {
                    val map = mapInstance.get()
                    val state = mapState
                    // Without a map or state, the fit is skipped, but the toggle below still
                    // flips.
                    if (map != null && state != null) fitAllBoundsFromController(map, state, true)
                } else {
                    onRecenterClicked()
                    activateFollowDriverModeFromController()
                }
                isZoomToManifest.value = !isZoomToManifest.value
            },
            modifier = modifier.size(48.dp),
            shape = CircleShape,
            contentPadding = PaddingValues(0.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.surface)
        ) {
            val icon = if (isZoomToManifest.value) R.drawable.ic_zoom_all_map else R.drawable.ic_my_location
            Icon(painterResource(icon), contentDescription = null, modifier = Modifier.size(20.dp))
        }
    }

    @Composable
    fun showCurrentLocationButton() {
        val clickHandler = remember { CurrentLocationClickHandler(this) }
        // The primary tint marks follow-driver mode.
        val tint = if (isFollowingDriver.value) MaterialTheme.colors.primary else MaterialTheme.colors.onSurface
        Button(
            onClick = { clickHandler.onCurrentLocationClicked() },
            modifier = Modifier.size(48.dp),
            shape = CircleShape,
            contentPadding = PaddingValues(0.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.surface)
        ) {
            LocationIconContent(painterResource(R.drawable.ic_my_location), tint).run { composeLocationIcon() }
        }
    }

    /** The column of map buttons at the end edge: zoom toggle, map settings and map style. */
    @Composable
    fun showMapViewContainer(modifier: Modifier) {
        Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The zoom overlay is hidden while following the driver.
            AnimatedVisibility(!isFollowingDriver.value) {
                MapOverlayComposable(this@ActiveManifestMapController).run { composeMapOverlay() }
            }
            MapButton(R.drawable.ic_settings_cog, remember { MapButtonBoxClickHandler(this@ActiveManifestMapController) })
            MapButton(R.drawable.ic_map_fine, onMapStyleClicked)
        }
    }

    @Composable
    private fun MapButton(icon: Int, onClick: () -> Unit, modifier: Modifier = Modifier) {
        Button(
            onClick = onClick,
            modifier = modifier.size(48.dp),
            shape = CircleShape,
            contentPadding = PaddingValues(0.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.surface)
        ) {
            Icon(painterResource(icon), contentDescription = null, modifier = Modifier.size(20.dp))
        }
    }

    /** Follows the driver: each location update moves the camera there. */
    fun activateFollowDriverModeFromController() {
        // The flag is set before subscribing, so buttons hide as soon as following starts.
        isFollowingDriver.value = true
        locationUpdates.getAndSet(
            locationSource.locationUpdates.subscribe(onNext = { location ->
                stopRouter.post {
                    // Each update is posted through stopRouter and animates the camera to the
                    // driver at FOCUS_ZOOM.
                    focusOnLocation(GeoPoint(location.latitude, location.longitude), animation = true)
                }
            })
        )?.dispose()
    }

    /**
     * Follows the page's map settings: the satellite style, and each new recenter request puts
     * the camera back on the driver.
     */
    fun applyMapConfig(configs: CommonObservable<ActiveManifestMainScenePresenter.MapConfig>) {
        // This is local to one call. The first config only records its count. Later configs
        // restart following when the count differs, so values 3 then 4 trigger one recenter.
        // Calling applyMapConfig again resets the count to null.
        var recenterRequests: Int? = null
        mapConfigUpdates.getAndSet(
            configs.subscribe(onNext = { config ->
                stopRouter.post {
                    isSatelliteStyle = config.isSatelliteStyle
                    applyMapStyle()
                    if (recenterRequests != null && recenterRequests != config.recenterRequests) {
                        activateFollowDriverModeFromController()
                    }
                    recenterRequests = config.recenterRequests
                }
            })
        )?.dispose()
    }

    private fun applyMapStyle() {
        // The hybrid type shows satellite imagery with roads and labels.
        mapInstance.get()?.mapType = if (isSatelliteStyle) GoogleMap.MAP_TYPE_HYBRID else GoogleMap.MAP_TYPE_NORMAL
    }

    /** Leaves follow-driver mode; the camera stays where it is. */
    fun hideCurrentLocationButton() {
        isFollowingDriver.value = false
        // Disposing the subscription stops further camera moves. Clearing the reference makes the
        // next activation start a fresh subscription.
        locationUpdates.getAndSet(null)?.dispose()
    }

    fun focusOnLocation(point: GeoPoint, animation: Boolean) {
        val map = mapInstance.get() ?: return
        val update = CameraUpdateFactory.newLatLngZoom(point.toMapLatLng(), FOCUS_ZOOM)
        if (animation) map.animateCamera(update) else map.moveCamera(update)
    }

    fun GoogleMap.moveCameraFromController(point: GeoPoint) {
        // Always animates, unlike focusOnLocation, which can also move the camera instantly.
        animateCamera(CameraUpdateFactory.newLatLngZoom(point.toMapLatLng(), FOCUS_ZOOM))
    }

    /** Fits the camera to every stop marker of the state; an empty manifest leaves it where it is. */
    fun fitAllBoundsFromController(map: GoogleMap, mapState: MapState, animate: Boolean) {
        val points = mapState.markerState?.allOrderedMarkers?.map { it.location.toMapLatLng() }.orEmpty()
        // LatLngBounds.builder().build() throws when no point was included, so an empty manifest
        // must return before it.
        if (points.isEmpty()) return
        val bounds = LatLngBounds.builder().apply { points.forEach { include(it) } }.build()
        val update = CameraUpdateFactory.newLatLngBounds(bounds, BOUNDS_PADDING)
        if (animate) map.animateCamera(update) else map.moveCamera(update)
    }

    /** The location of the stop that is in progress, if any. */
    fun findInProgressStopPoint(activitiesState: ActivitiesState, mapState: MapState): GeoPoint? {
        // The first in-progress stop in the iteration order of itemsById wins. The result is null
        // when no stop is in progress or when the marker state has no marker for it.
        val inProgress = activitiesState.itemsById.values.firstOrNull {
            it is StopItem && it.latestMaStatusEvent.status.code == MaStatusCode.IN_PROGRESS
        } ?: return null
        return mapState.markerState?.findMarkerById(inProgress.activityId)?.location
    }

    fun refreshMapStateFromController() {
        // The map and the state are read now and used later inside the posted block.
        val map = mapInstance.get() ?: return
        val state = mapState
        stopRouter.post {
            applyRefreshedMapState(this, state?.markerState, map, state?.routeState)
        }
    }

    /** Adds a marker for each new stop, redraws a stop's marker when it moved or changed, and removes the rest. */
    fun syncMarkers(googleMap: GoogleMap, markerState: ManifestOverviewMarkerState) {
        val wanted = markerState.allOrderedMarkers.associateBy { it.activityId }
        // Markers whose activity is no longer wanted are removed from both the map and the table.
        // Example: with A and B drawn and B (changed) and C wanted, A goes, B is redrawn and C is
        // added.
        stopMarkers.keys.filterNot { it in wanted }.forEach { stopMarkers.remove(it)?.second?.remove() }
        for ((activityId, stopMarker) in wanted) {
            val existing = stopMarkers[activityId]
            // An unchanged stop keeps its marker.
            if (existing != null && existing.first == stopMarker) continue
            existing?.second?.remove()
            val options = markerFactory.createMarkerOptions(
                manifestId = activityId.localId, position = stopMarker.location, title = stopMarker.shortAddress.orEmpty(),
                statusCode = stopMarker.status, btn = false, priority = stopMarker.label, shouldBeOnTop = false,
            ) ?: continue
            val marker = googleMap.addMarker(options) ?: continue
            // The activity id in the tag lets the click listener map a marker back to its stop.
            marker.tag = activityId
            stopMarkers[activityId] = stopMarker to marker
        }
        googleMap.setOnMarkerClickListener { marker ->
            (marker.tag as? ActivityId)?.let { pageListener.onSelectActivity(it) }
            // Returning false keeps the map's default click handling, which centres the marker and
            // opens its info window. The listener is set again on every sync and replaces the
            // previous one.
            false
        }
    }

    fun clearMapOverlays() {
        stopMarkers.values.forEach { it.second.remove() }
        // With the table empty, the next syncMarkers draws every stop again.
        stopMarkers.clear()
        polylineLayer.clear()
    }

    fun selectActivity(activityId: ActivityId) {
        selectedActivity = activityId
        if (mapSettings.showLinesBetweenStops) polylineLayer.selectActivity(activityId.localId)
    }

    /** Moves the camera to the stop and opens its info window. */
    fun focusActivity(activityId: ActivityId) {
        val map = mapInstance.get() ?: return
        val (stopMarker, marker) = stopMarkers[activityId] ?: return
        // Follow mode is left first, so the next location update does not pull the camera away
        // from the stop.
        hideCurrentLocationButton()
        map.moveCameraFromController(stopMarker.location)
        marker.showInfoWindow()
    }

    fun dispose() {
        // The config subscription is disposed before follow mode is left, so no further config
        // arriving through it can restart following.
        mapConfigUpdates.getAndSet(null)?.dispose()
        hideCurrentLocationButton()
        clearMapOverlays()
        territoryLayers.getAndSet(null)?.dispose()
        // The map is cleared last, so later calls that read mapInstance return early.
        mapInstance.set(null)
    }

    private fun GeoPoint.toMapLatLng() = LatLng(latitude, longitude)
}
