/*
 * Answers the shared TimeFactory calls with threetenbp on the device's default zone. Calendar
 * dates and local times are joined in a zone and turned into millisecond timestamps. The current
 * date and time are read afresh from the system clock on every call, so consecutive calls may
 * straddle midnight or a zone change.
 */
package app.core

import com.garnofen.drive.mpp.util.time.DateTimeValue
import com.garnofen.drive.mpp.util.time.LocalTime
import com.garnofen.drive.mpp.util.time.TimeFactory
import com.garnofen.drive.mpp.util.time.Timezone
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * The app's clock and calendar on the device: the system clock and time zone, through threetenbp.
 * Instants are written as ISO-8601 text.
 */
class AndroidTimeFactory : TimeFactory {

    /**
     * ZoneId.of throws a DateTimeException for an id it does not know.
     */
    private fun zoneOf(timezone: Timezone): ZoneId = ZoneId.of(timezone.id)

    /**
     * Keeps millisecond precision only; any finer part of the instant is dropped.
     */
    private fun toTimestamp(instant: Instant): Timestamp = DateTimeValue.ofMillis(instant.toEpochMilli())

    /**
     * Uses the device zone as read at this moment.
     */
    private fun nowHere(): ZonedDateTime = ZonedDateTime.now(zoneOf(getTimezone()))

    override fun toZonedDateTime(timestamp: Timestamp, timezone: Timezone): ZonedTimestamp =
        ZonedTimestamp(timestamp, timezone)

    /**
     * A null zone means the device zone. In a daylight-saving gap, atZone moves the time forward
     * by the gap's length, so 02:30 in a zone that springs ahead one hour becomes 03:30.
     */
    override fun convertCalendarDateAndTimeToInstant(calendar: ScheduleDate, localTime: LocalTime, timezoneId: Timezone?): Timestamp =
        toTimestamp(
            LocalDateTime.of(calendar.year, calendar.month, calendar.day, localTime.hour, localTime.minute, localTime.second)
                .atZone(zoneOf(timezoneId ?: getTimezone()))
                .toInstant()
        )

    /**
     * Puts the time on today's date in the device zone.
     */
    override fun toInstant(localTime: LocalTime): Timestamp =
        convertCalendarDateAndTimeToInstant(getCalendar(), localTime, null)

    override fun getLocalTime(): LocalTime {
        val now = nowHere()
        return LocalTime.of(now.hour, now.minute, now.second)
    }

    /**
     * Writes UTC with a trailing Z, so timestamp 0 gives "1970-01-01T00:00:00Z".
     */
    override fun format(timestamp: Timestamp): String =
        DateTimeFormatter.ISO_INSTANT.format(Instant.ofEpochMilli(timestamp.epochMillis))

    /**
     * Instant.parse accepts only the UTC "Z" form that format writes, and throws
     * DateTimeParseException on any other text.
     */
    override fun parse(s: String): Timestamp = toTimestamp(Instant.parse(s))

    /**
     * n may be negative. Month and year roll over, so day 31 of month 1 plus 1 gives day 1 of
     * month 2.
     */
    override fun addToCalendar(calendar: ScheduleDate, n: Int): ScheduleDate {
        val date = LocalDate.of(calendar.year, calendar.month, calendar.day).plusDays(n.toLong())
        return ScheduleDate(date.year, date.monthValue, date.dayOfMonth)
    }

    override fun getCalendar(): ScheduleDate {
        val today = nowHere().toLocalDate()
        return ScheduleDate(today.year, today.monthValue, today.dayOfMonth)
    }

    /**
     * now and currentInstant both read the system clock in epoch milliseconds.
     */
    override fun currentInstant(): Timestamp = DateTimeValue.ofMillis(System.currentTimeMillis())

    override fun now(): Timestamp = currentInstant()

    override fun getTimezone(): Timezone = Timezone(ZoneId.systemDefault().id)
}
