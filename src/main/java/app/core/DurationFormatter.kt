/*
 * Turns durations and timestamps into route-screen text by converting them to ThreeTen types and
 * handing them to InstantFormatter's helpers.
 */
package app.core

import com.garnofen.drive.mpp.util.time.Timezone
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId

/**
 * Display text for durations and times on the route screens, through InstantFormatter.
 */
object DurationFormatter {

    /**
     * For example "1h 2m 5s"; see InstantFormatter.formatDurationText.
     */
    fun format(duration: Duration2): String = InstantFormatter.formatDuration(Duration.ofMillis(duration.longValue()))

    /**
     * Only the time when the instant falls on today in the manifest's time zone, else date and
     * time.
     */
    fun formatDateTimeUnlessToday(instant: Timestamp, manifestTimezone: Timezone): String {
        // ZoneId.of throws for a zone ID it does not know.
        val zone = ZoneId.of(manifestTimezone.id)
        val at = Instant.ofEpochMilli(instant.epochMillis)
        // Both dates are taken in the manifest's zone, not the device's. An instant that is today
        // on the device can therefore still show with its date when it falls on another day in
        // that zone.
        val today = InstantFormatter.currentInstant().atZone(zone).toLocalDate()
        return if (InstantFormatter.toLocalDateInZone(at, zone) == today) {
            InstantFormatter.formatTimeInZone(at, zone)
        } else {
            InstantFormatter.formatDateTimeInZone(at, zone)
        }
    }
}
