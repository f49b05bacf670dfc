/*
 * Keeps waypoints in an access-ordered LinkedHashMap under one lock; find counts as an access, so
 * a recently found place is evicted later.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.Waypoint

/**
 * The waypoints the AWS lookups found last, by their geocoder id, so a suggestion picked from
 * them resolves without another search; the oldest go once [capacity] is reached.
 */
class ResponseCache(private val capacity: Int = 200) {
    private val waypoints = object : LinkedHashMap<String, Waypoint>(capacity, 0.75f, true) {
        // With capacity 200, storing a 201st distinct id drops the least recently used one.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Waypoint>?): Boolean = size > capacity
    }

    @Synchronized
    fun store(found: List<Waypoint>) {
        found.forEach { waypoints[it.geocoderExternalId] = it }
    }

    @Synchronized
    fun find(placeId: String): Waypoint? = waypoints[placeId]
}
