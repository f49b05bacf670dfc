/*
 * A subclass calls initMap once, then queues map work through whenMapReady. The load callback sets
 * loaded and runs the queue. release runs the cleanup hooks, drops queued work and nulls the map,
 * so later calls do nothing.
 */
package core

import com.garnofen.drive.mpp.location.model.BoundingBox
import com.google.android.gms.maps.GoogleMap

/**
 * The base of a map page's controller: holds the Google map until [release], caps its zoom at
 * [maxZoom] when [initMap] runs, defers work until the map has loaded, and keeps the box it shows in
 * the page's [TerritoryStore].
 */
abstract class BaseMapController(googleMap: GoogleMap, private val store: TerritoryStore) {
    /** The map; null once released. */
    protected var map: GoogleMap? = googleMap
        private set

    /** The closest zoom the map allows, applied by [initMap]. */
    protected var maxZoom: Float = googleMap.maxZoomLevel

    /** Run by [release], e.g. to take listeners off the map. */
    protected val cleanupHooks = mutableListOf<() -> Unit>()

    /**
     * Set only by the load callback and never reset, so once it is true every later block runs at
     * once.
     */
    private var loaded = false
    /**
     * Blocks waiting for the map to load. Without initMap no load callback is set, and these never
     * run.
     */
    private val pending = mutableListOf<(GoogleMap) -> Unit>()

    protected fun initMap() {
        val googleMap = map ?: return
        googleMap.setMaxZoomPreference(maxZoom)
        googleMap.setOnMapLoadedCallback {
            loaded = true
            // The queue is copied and cleared before running, and loaded is already true, so a
            // block that calls whenMapReady runs at once and does not alter the list being
            // iterated.
            val waiting = pending.toList()
            pending.clear()
            // If release has run by now, map is null and nothing runs.
            map?.let { m -> waiting.forEach { it(m) } }
        }
        // Kept as a cleanup hook so that release detaches the callback from the map.
        cleanupHooks.add { googleMap.setOnMapLoadedCallback(null) }
    }

    /** Runs [block] with the map once it has loaded (at once if it has); never after [release]. */
    protected fun whenMapReady(block: (GoogleMap) -> Unit) {
        val googleMap = map ?: return
        if (loaded) block(googleMap) else pending.add(block)
    }

    protected fun setBox(box: BoundingBox) {
        store.setBox(box)
    }

    open fun release() {
        cleanupHooks.forEach { it() }
        cleanupHooks.clear()
        pending.clear()
        // From here on, initMap and whenMapReady return at once because map is null.
        map = null
    }
}
