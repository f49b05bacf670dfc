/*
 * Turns the map-ready listener into a coroutine resume by handing the ready map to the held
 * continuation. A continuation may be resumed only once.
 */
package com.garnofen.drive.android.flow.main.manifestreview

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback as MapReadyListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ResultCallback(
    private val continuation: Continuation<GoogleMap>,
) : MapReadyListener {

    override fun onMapReady(map: GoogleMap) {
        continuation.resume(map)
    }

}
