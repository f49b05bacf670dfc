/*
 * Returns stops in a new order without changing them. The sorts are stable, so stops with equal
 * keys keep their input order.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.itinerary.Itinerary

/** The orders the manifest review lists a manifest's stops in. */
object ManifestStops {
    /** In the itinerary's stop order; stops the itinerary leaves out follow in their own order. */
    @JvmStatic
    fun sortedByItinerary(stops: List<Stop>, itinerary: Itinerary?): List<Stop> {
        // With no itinerary, the input list is returned as it is.
        if (itinerary == null) return stops
        val positions = itinerary.stopsPositions
        // Unplaced stops get Int.MAX_VALUE and go last: with positions {a=0, b=1}, the list [c, b,
        // a] becomes [a, b, c].
        return stops.sortedBy { positions[it.id.localId] ?: Int.MAX_VALUE }
    }

    /** By each stop's overall position among the itinerary's entries (start and end included). */
    @JvmStatic
    fun sortedByItineraryPosition(stops: List<Stop>, itinerary: Itinerary): List<Stop> =
        stops.sortedBy { itinerary.findEntry(it.id.localId)?.overallPosition ?: Int.MAX_VALUE }

    /** By the time each stop was made: its first status event. */
    @JvmStatic
    fun sortedByCreatedAt(stops: List<Stop>): List<Stop> = stops.sortedBy { it.history.first.eventAt.epochMillis }
}
