package app.core

import com.garnofen.drive.mpp.util.time.LocalTime
import com.garnofen.drive.mpp.util.time.Timezone
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId

/**
 * Times, dates and durations as the drive screen's stop cards show them; times of a manifest are
 * shown in the manifest's time zone.
 */
object TimeFormatter {

    /** A time window bound, e.g. "09:00". */
    fun formatLocalTime(time: LocalTime): String = TimeCommitLabels.formatTime(time)

    /**
     * Only the time when [at] falls on the manifest's [referenceDate] in its [timezone], else date
     * and time; [withSeconds] adds the seconds to a time-only text.
     */
    fun formatDateTime(at: Timestamp, referenceDate: ScheduleDate, timezone: Timezone, withSeconds: Boolean): String {
        val zone = ZoneId.of(timezone.id)
        val instant = Instant.ofEpochMilli(at.epochMillis)
        val day = LocalDate.of(referenceDate.year, referenceDate.month, referenceDate.day)
        return when {
            InstantFormatter.toLocalDateInZone(instant, zone) != day -> InstantFormatter.formatDateTimeInZone(instant, zone)
            withSeconds -> InstantFormatter.formatTimeWithSecondsInZone(instant, zone)
            else -> InstantFormatter.formatTimeInZone(instant, zone)
        }
    }

    /** A time given in seconds since the epoch, in [timezone]. */
    fun formatTime(epochSeconds: Long, timezone: Timezone): String =
        InstantFormatter.formatTimeInZone(Instant.ofEpochSecond(epochSeconds), ZoneId.of(timezone.id))

    /** For example "1h 2m 5s". */
    fun formatDuration(duration: Duration2): String = DurationFormatter.format(duration)
}
