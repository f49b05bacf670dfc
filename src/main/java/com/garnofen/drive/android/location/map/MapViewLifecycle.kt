/*
 * Creates one MapView per composition and passes the screen's lifecycle events on to it for as
 * long as it stays composed. When it leaves composition before the screen is destroyed, it winds
 * the view down itself.
 */
package com.garnofen.drive.android.location.map

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.google.android.gms.maps.MapView

/**
 * A Google MapView kept across recompositions that follows the lifecycle of the screen showing it:
 * MapView needs each of its owner's lifecycle calls forwarded to it.
 */
@Composable
fun rememberMapViewWithLifecycle(): MapView {
    val context = LocalContext.current
    // remember keeps the same MapView across recompositions; building a new one each time would
    // lose the map and its state.
    val mapView = remember { MapView(context) }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on both values, so a different lifecycle owner or view disposes the old observer and
    // registers a new one.
    DisposableEffect(lifecycle, mapView) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // A fresh empty Bundle each time, so no saved map state is restored.
                Lifecycle.Event.ON_CREATE -> mapView.onCreate(Bundle())
                Lifecycle.Event.ON_START -> mapView.onStart()
                Lifecycle.Event.ON_RESUME -> mapView.onResume()
                Lifecycle.Event.ON_PAUSE -> mapView.onPause()
                Lifecycle.Event.ON_STOP -> mapView.onStop()
                Lifecycle.Event.ON_DESTROY -> mapView.onDestroy()
                else -> {}
            }
        }
        // A newly added observer is brought up to the lifecycle's current state, so a view
        // composed into an already resumed screen still gets create, start and resume.
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
            // When the screen is already destroyed, the observer delivered onDestroy. Otherwise
            // the view is stepped down from the screen's state: RESUMED gives pause, stop and
            // destroy; CREATED gives destroy only.
            val state = lifecycle.currentState
            if (state != Lifecycle.State.DESTROYED) {
                if (state.isAtLeast(Lifecycle.State.RESUMED)) mapView.onPause()
                if (state.isAtLeast(Lifecycle.State.STARTED)) mapView.onStop()
                mapView.onDestroy()
            }
        }
    }
    return mapView
}
