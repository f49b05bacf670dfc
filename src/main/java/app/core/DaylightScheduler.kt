/*
 * Holds the last departure time and the last travel interval. setSchedule sets the first, and each
 * nextSchedule call moves both forward.
 */
package app.core

import com.garnofen.drive.mpp.mocking.Fakist

/**
 * The ETAs of a mock itinerary (ItineraryBuilder): from the start time set on it, each entry is
 * reached a random 10 to 30 minutes after the previous one is left, and is left 5 minutes after
 * it is reached. With no start time set there are no ETAs.
 */
class DaylightScheduler(private val fakist: Fakist = Fakist.globalFakist) {
    private var departed: Timestamp? = null
    private var interval: Duration = Duration.zero()

    fun setSchedule(start: Timestamp) {
        departed = start
    }

    /** The next entry's arrival and departure; it advances the schedule by one entry. */
    fun nextSchedule(): Eta? {
        // Until setSchedule is called, this returns null and leaves the interval as it was.
        val from = departed ?: return null
        interval = fakist.randomDuration(600L, 1800L)
        // For a start T and a 15-minute draw, arrival is T+15m, departure is T+20m, and the next
        // entry starts from T+20m.
        val arrival = from.plus(interval)
        val departure = arrival.plus(SERVICE_TIME)
        departed = departure
        return Eta(arrival, departure)
    }

    /** The travel time to the entry that nextSchedule gave last. */
    fun currentInterval(): Duration = interval

    private companion object {
        val SERVICE_TIME = Duration(5 * 60 * 1000L)
    }
}
