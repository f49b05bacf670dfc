/*
 * sortedBy returns a new list and leaves the input in its original order.
 */
package app.core

/**
 * Puts itinerary entries in route order: by their overall position, entries with the same
 * position keeping the order they came in (ItineraryMapper).
 */
internal class ActivitySorter {
    fun order(entries: List<RouteItineraryEntry>): List<RouteItineraryEntry> =
        entries.sortedBy { it.overallPosition }
}
