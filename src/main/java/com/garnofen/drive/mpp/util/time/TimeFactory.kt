package com.garnofen.drive.mpp.util.time

import app.core.ScheduleDate
import app.core.Timestamp
import app.core.ZonedTimestamp

interface TimeFactory {
  fun toZonedDateTime(timestamp: Timestamp, timezone: Timezone): ZonedTimestamp
  fun convertCalendarDateAndTimeToInstant(calendar: ScheduleDate, localTime: LocalTime, timezoneId: Timezone? = null): Timestamp
  fun toInstant(localTime: LocalTime): Timestamp
  fun getLocalTime(): LocalTime
  fun format(timestamp: Timestamp): String
  fun parse(s: String): Timestamp
  fun addToCalendar(calendar: ScheduleDate, n: Int): ScheduleDate
  fun getCalendar(): ScheduleDate
  fun currentInstant(): Timestamp
  /**
   * The default reads currentInstant on each call, not once when it is created.
   */
  val currentTimeProvider: () -> Timestamp get() = { currentInstant() }
  fun now(): Timestamp
  fun getTimezone(): Timezone
  /** Other names callers use for the clock, the timezone and today's date. */
  fun clock(): () -> Timestamp = currentTimeProvider
  fun nowSupplier(): () -> Timestamp = currentTimeProvider
  fun timezone(): Timezone = getTimezone()
  fun scheduleDate(): ScheduleDate = getCalendar()
  fun currentLocalTime(): LocalTime = getLocalTime()
  /** [time] today, in this factory's timezone. */
  fun todayAt(time: LocalTime): Timestamp = createTimestamp(getCalendar(), time)
  fun createTimestamp(date: ScheduleDate, time: LocalTime): Timestamp = convertCalendarDateAndTimeToInstant(date, time)
  /** [time] on [date], or on the day after when that falls before [from] (a time past midnight). */
  fun resolveNextOccurrence(from: Timestamp, date: ScheduleDate, time: LocalTime): Timestamp {
    val sameDay = createTimestamp(date, time)
    return if (sameDay.isBefore(from)) createTimestamp(addToCalendar(date, 1), time) else sameDay
  }
}
