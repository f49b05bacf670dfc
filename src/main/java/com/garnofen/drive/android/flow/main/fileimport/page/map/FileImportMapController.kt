/*
 * Hosts a Google MapView inside Compose and keeps it in step with the review presenter's
 * FileReviewMapState. MapLayerContent creates the LassoMapLayout once and ties the MapView to the
 * page lifecycle. On each recomposition it asks for the map asynchronously and passes it, with the
 * latest state, to showState, which caches both in googleMap and mapState. focusRow and
 * zoomToAllRows read those cached fields, so they do nothing until a map has been delivered. Lasso
 * selections go from MapLassoController into lassoRows, and the thumbs buttons pass those row
 * numbers to the presenter.
 */
package com.garnofen.drive.android.flow.main.fileimport.page.map

import android.view.MotionEvent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.core.LassoMapLayout
import app.core.MapMarker
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.flow.main.csvimport.review.FileImportReviewPresenter
import com.garnofen.drive.mpp.flow.main.csvimport.review.FileReviewMapState
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/**
 * The map layer of the geocoding review page: the imported rows' markers (by quality) and the
 * manifest's existing stops on a Google map, with a button that closes the import and one that
 * zooms to all rows. Tapping a row's marker reports its row number; [focusRow] moves the camera to a
 * row. The lasso control turns touches into a freehand shape (MapLassoController, the map's own
 * gestures off meanwhile); the rows inside it are then approved (thumbs up) or left out of the
 * import (thumbs down) through the presenter, or the shape is cancelled.
 */
class FileImportMapController(
    private val presenter: FileImportReviewPresenter,
    private val onMapClose: () -> Unit,
    private val onMapMarkerSelected: (Int) -> Unit,
) {
    /**
     * Set by showState once getMapAsync delivers the map, and cleared when the lifecycle effect is
     * disposed; while it is null, camera calls are skipped.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Kept in a field so the lasso's completion callback, which is created before the also block
     * assigns the field, can reach the controller; cleared on disposal.
     */
    private var lassoController: MapLassoController? = null
    /**
     * The state last drawn on the map; it starts empty.
     */
    private var mapState: FileReviewMapState = FileReviewMapState.empty()

    /**
     * The markers drawn on the map now, rows and existing stops alike.
     */
    private val drawnMarkers = mutableListOf<MapMarker>()

    @Composable
    fun MapLayerContent(mapState: FileReviewMapState) {
        val context = LocalContext.current
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        // remember keeps one layout and one MapView across recompositions; onCreate, with no saved
        // state, has to come before the lifecycle calls made by the effect below.
        val mapLayout = remember { LassoMapLayout(context).apply { mapView.onCreate(null) } }
        val mapView = mapLayout.mapView
        var isLassoActive by remember { mutableStateOf(false) }
        // The row numbers inside the last closed lasso, until the driver acts on them.
        var lassoRows by remember { mutableStateOf<List<Int>?>(null) }
        val lasso = remember(mapLayout) {
            MapLassoController(mapLayout) {
                // When a shape closes, the row markers inside it are kept as row numbers, and a
                // marker whose id is not a number is dropped. With no controller the result is an
                // empty list rather than null, so the action bar still appears.
                lassoRows = lassoController?.selectWithin(this.mapState).orEmpty().mapNotNull { it.id.toIntOrNull() }
            }.also { lassoController = it }
        }
        // A new stroke clears the last shape, and with it the rows it held.
        remember(mapLayout) {
            // The listener is registered once per layout and sees every touch, but only a new
            // press while the lasso is on clears the pending rows, which hides the action bar
            // until the new shape closes.
            mapLayout.addMotionEventListener { event ->
                if (isLassoActive && event.actionMasked == MotionEvent.ACTION_DOWN) lassoRows = null
            }
        }
        // Leaving composition cancels any shape in progress and drops the field that the
        // completion callback reads.
        DisposableEffect(lasso) {
            onDispose {
                lasso.cancel()
                lassoController = null
            }
        }
        // Turning the lasso on or off always discards pending rows. The map's own gestures are off
        // while drawing, so strokes feed the lasso instead of moving the camera; with no map yet,
        // only the gesture step is skipped.
        fun setLassoActive(active: Boolean) {
            isLassoActive = active
            lassoRows = null
            lasso.setActive(active)
            googleMap?.uiSettings?.setAllGesturesEnabled(!active)
        }

        // The map view follows the page's lifecycle, as MapView asks of its host.
        DisposableEffect(lifecycle, mapView) {
            val observer = LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_START -> mapView.onStart()
                    Lifecycle.Event.ON_RESUME -> mapView.onResume()
                    Lifecycle.Event.ON_PAUSE -> mapView.onPause()
                    Lifecycle.Event.ON_STOP -> mapView.onStop()
                    Lifecycle.Event.ON_DESTROY -> mapView.onDestroy()
                    else -> Unit
                }
            }
            lifecycle.addObserver(observer)
            onDispose {
                lifecycle.removeObserver(observer)
                val state = lifecycle.currentState
                // After a lifecycle DESTROY the observer has already run every step. Otherwise the
                // effect unwinds the MapView from the state it reached: disposed while RESUMED, it
                // calls onPause, onStop and onDestroy; disposed while CREATED, it calls only
                // onDestroy.
                if (state != Lifecycle.State.DESTROYED) {
                    if (state.isAtLeast(Lifecycle.State.RESUMED)) mapView.onPause()
                    if (state.isAtLeast(Lifecycle.State.STARTED)) mapView.onStop()
                    mapView.onDestroy()
                }
                // With the map dropped, focusRow and zoomToAllRows do nothing until a new map
                // arrives.
                googleMap = null
            }
        }

        Box(modifier = Modifier.fillMaxSize()) {
            // The factory returns the remembered layout, so the view is never rebuilt. update runs
            // on recomposition and, through getMapAsync, calls showState once the map is ready.
            AndroidView(
                factory = { mapLayout },
                modifier = Modifier.fillMaxSize(),
                update = { view ->
                    view.mapView.getMapAsync { map -> showState(map, mapState) }
                }
            )
            Column(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(16.dp)
            ) {
                IconButton(onClick = onMapClose) {
                    Icon(
                        painterResource(R.drawable.ic_close),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = GarnoFenAppTheme.colors.iconTint
                    )
                }
                IconButton(onClick = { zoomToAllRows() }) {
                    Icon(
                        painterResource(R.drawable.ic_zoom_all_map),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = GarnoFenAppTheme.colors.iconTint
                    )
                }
                IconButton(onClick = { setLassoActive(!isLassoActive) }) {
                    Icon(
                        painterResource(R.drawable.ic_lasso),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = if (isLassoActive) GarnoFenAppTheme.colors.selectionActionTint else GarnoFenAppTheme.colors.iconTint
                    )
                }
            }
            // Copied to a local so that the null check smart-casts and the click lambdas below act
            // on the rows shown.
            val selectedRows = lassoRows
            // At the top: the review's bottom sheet covers the map's lower part.
            if (selectedRows != null) {
                Surface(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(16.dp),
                    elevation = 4.dp
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Approve or remove passes the row numbers to the presenter, then turns
                        // the lasso off, which also clears the rows and turns the map gestures
                        // back on.
                        IconButton(onClick = {
                            presenter.onRowsSelected(selectedRows)
                            setLassoActive(false)
                        }) {
                            Icon(
                                painterResource(R.drawable.ic_thumbs_up),
                                contentDescription = null,
                                modifier = Modifier.size(20.dp),
                                tint = GarnoFenAppTheme.colors.selectionActionTint
                            )
                        }
                        IconButton(onClick = {
                            presenter.onRowsRemoved(selectedRows)
                            setLassoActive(false)
                        }) {
                            Icon(
                                painterResource(R.drawable.ic_thumbs_down),
                                contentDescription = null,
                                modifier = Modifier.size(20.dp),
                                tint = GarnoFenAppTheme.colors.selectionActionTint
                            )
                        }
                        // Cancel keeps lasso mode on: only the shape and its rows are dropped,
                        // ready for a new stroke.
                        TextButton(onClick = {
                            lassoRows = null
                            lasso.reset()
                        }) {
                            Icon(
                                painterResource(R.drawable.ic_close),
                                contentDescription = null,
                                modifier = Modifier.size(20.dp),
                                tint = GarnoFenAppTheme.colors.selectionActionTint
                            )
                            Spacer(Modifier.padding(start = 8.dp))
                            Text(stringResource(R.string.cancel), color = GarnoFenAppTheme.colors.selectionActionTint)
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves the camera to the marker of the row with [rowNumber]; a row without a marker leaves
     * the camera where it is.
     */
    fun focusRow(rowNumber: Int) {
        val map = googleMap ?: return
        // Rows are matched by marker id, which is the row number as text, so row 7 finds the
        // marker with id "7". The zoom is always set to FOCUS_ZOOM.
        val marker = mapState.allRowMarkers.firstOrNull { it.id == rowNumber.toString() } ?: return
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.options.position, FOCUS_ZOOM))
    }

    private fun showState(map: GoogleMap, state: FileReviewMapState) {
        // A null googleMap means this is the first delivery since start or since disposal; the
        // markers are redrawn then even when the state is unchanged.
        val firstShow = googleMap == null
        googleMap = map
        if (state != mapState || firstShow) {
            mapState = state
            // Every marker drawn earlier is removed before the new ones are added, so a row is
            // drawn once.
            drawnMarkers.forEach { it.remove() }
            drawnMarkers.clear()
            (state.existingStopMarkers + state.allRowMarkers).forEach {
                it.addTo(map)
                drawnMarkers += it
            }
            // The listener is replaced for each new state, so taps are matched against that
            // state's rows, by position; two rows at the same spot report the first in the list.
            // Returning false keeps the map's default handling of the tap: the camera centres on
            // the marker and its info window opens.
            map.setOnMarkerClickListener { tapped ->
                // A row's marker id is its row number; the existing stops' markers report nothing.
                state.allRowMarkers
                    .firstOrNull { it.options.position == tapped.position }
                    ?.id?.toIntOrNull()
                    ?.let(onMapMarkerSelected)
                false
            }
            // Bounds need the map's size, so the first fit waits until the map has loaded.
            if (firstShow) map.setOnMapLoadedCallback { zoomToAllRows() }
        }
    }

    /**
     * Fits the camera to every row's marker; with none, to the import's territory.
     */
    private fun zoomToAllRows() {
        val map = googleMap ?: return
        val positions = mapState.allRowMarkers.map { it.options.position }
        // With rows, the box is the smallest one holding every row marker, whatever its quality;
        // with none, the territory's corners are used, and with no territory the camera stays put.
        val bounds = if (positions.isNotEmpty()) {
            positions.fold(LatLngBounds.builder()) { builder, position -> builder.include(position) }.build()
        } else {
            val territory = mapState.territory ?: return
            LatLngBounds(
                LatLng(territory.southWest.latitude, territory.southWest.longitude),
                LatLng(territory.northEast.latitude, territory.northEast.longitude)
            )
        }
        // moveCamera jumps without animation; BOUNDS_PADDING is in pixels and keeps markers at the
        // edge away from the screen border.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, BOUNDS_PADDING))
    }

    private companion object {
        const val FOCUS_ZOOM = 16f
        const val BOUNDS_PADDING = 96
    }
}
