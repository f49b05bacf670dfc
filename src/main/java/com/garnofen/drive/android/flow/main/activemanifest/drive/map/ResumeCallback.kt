/*
 * Bridges the map-ready callback to a coroutine by resuming the stored continuation with the
 * delivered map.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.map

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

class ResumeCallback(private val continuation: Continuation<GoogleMap>) : OnMapReadyCallback {
    override fun onMapReady(googleMap: GoogleMap) {
        continuation.resume(googleMap)
    }
}
