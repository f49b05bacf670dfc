/*
 * Converts between epoch instants and a zone's wall-clock date and time through java.time, and
 * holds the value types that GPS traces and finished stops are labelled with. toScheduledTime
 * keeps whole seconds of the day, while toTimestamp builds an instant with zero nanoseconds. For a
 * local time skipped by a daylight-saving gap, ZonedDateTime.of moves it forward by the gap, and
 * in an overlap it takes the earlier offset, so round trips are not exact at those hours.
 */
@file:JvmName("ScheduledTimes")

package app.core

import com.garnofen.drive.mpp.util.time.DateTimeValue
import com.garnofen.drive.mpp.util.time.LocalTime
import com.garnofen.drive.mpp.util.time.TimeFactory
import com.garnofen.drive.mpp.util.time.Timezone
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

/** An instant as a wall-clock date and time of a time zone (a manifest's). */
data class ScheduledTime(val date: ScheduleDate, val time: LocalTime)

/** A point of a GPS trace labelled with its local time, and its date when the day changed. */
data class TrackPoint(val location: LatLng2, val time: LocalTime, val dateLabel: ScheduleDate?)

/** The labelled points of a GPS trace (ManifestMarkerMapper.buildTrackPoints). */
data class TrackPointTrace(val points: List<TrackPoint>)

/** A trace's first and last local times and its location at each 5-minute step between. */
data class PairedSamples(
    val start: ScheduledTime,
    val end: ScheduledTime,
    val samples: List<Pair<ScheduledTime, LatLng2?>>,
)

/** A finished stop's marker details: when it finished, where, and how that met its time window. */
data class FinishedEntry(
    val id: com.garnofen.drive.mpp.entity.manifest.model.ActivityId,
    val arrivalWindowTime: LocalTime,
    val closestLoc: LatLng2?,
    val violation: TimeConstraintViolation?,
)

/** Keeps times on a 5-minute grid: rounds down to the 5-minute mark, seconds dropped. */
object TimeRounder {
    /**
     * 14:37:42 gives (14*60 + 37/5*5)*60 = (840 + 35)*60 = 52500 seconds, which is 14:35:00.
     * Integer division does the rounding down.
     */
    fun round(time: LocalTime): LocalTime = LocalTime.ofSecondOfDay((time.hour * 60 + time.minute / 5 * 5) * 60)
}

/** The instant's local date and time in the zone. */
fun TimeFactory.toScheduledTime(timestamp: Timestamp, timezone: Timezone): ScheduledTime {
    // Epoch millisecond 0 in America/New_York gives 1969-12-31 19:00:00, so the local date can
    // differ from the UTC one. An unknown zone id makes ZoneId.of throw.
    val zoned = ZonedDateTime.ofInstant(Instant.ofEpochMilli(timestamp.epochMillis), ZoneId.of(timezone.id))
    return ScheduledTime(
        ScheduleDate.of(zoned.year, zoned.monthValue, zoned.dayOfMonth),
        LocalTime.ofSecondOfDay(zoned.toLocalTime().toSecondOfDay()),
    )
}

fun TimeFactory.addDays(date: ScheduleDate, days: Int): ScheduleDate = addToCalendar(date, days)

/** The instant of a local date and time in the zone. */
fun TimeFactory.toTimestamp(date: ScheduleDate, time: LocalTime, timezone: Timezone): Timestamp =
    DateTimeValue.ofMillis(
        ZonedDateTime.of(date.year, date.month, date.day, time.hour, time.minute, time.second, 0, ZoneId.of(timezone.id))
            .toInstant().toEpochMilli()
    )
