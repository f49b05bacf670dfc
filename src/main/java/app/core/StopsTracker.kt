/*
 * A thread-safe map of stop view models, keyed by the value of each stop's id.
 */
package app.core

import com.garnofen.drive.manifest.viewmodel.ManifestStopViewModel
import java.util.concurrent.ConcurrentHashMap

/**
 * The stop view models an itinerary view model has made, by their stop's local id, so a stop's
 * updates reach the view model already shown for it.
 */
class StopsTracker {
    private val stops = ConcurrentHashMap<String, ManifestStopViewModel>()

    fun add(stop: ManifestStopViewModel) {
        // Adding a view model whose id is already present replaces the earlier one.
        stops[stop.id.value] = stop
    }

    fun find(stopId: String): ManifestStopViewModel? = stops[stopId]

    /**
     * Empties the map; later lookups return null until stops are added again.
     */
    fun clear() = stops.clear()
}
