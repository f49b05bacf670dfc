/*
 * Process-wide holder of an optional TimeFactory that the time helpers delegate to. setFactory
 * must run before any call that dereferences the factory with !!, while now and currentInstant
 * fall back to the epoch and the system clock. It also parses and prints LocalTime as HH:mm:ss.
 */
package com.garnofen.drive.mpp.util.time

import app.core.ScheduleDate
import kotlinx.datetime.Clock
import app.core.Timestamp

object Solstice {
  private var factory: TimeFactory? = null

  val currentTimeProvider = { currentInstant() }

  fun parse(s: String): LocalTime {
    if (s.length != 8) {
      throw IllegalArgumentException("Expecting localTime string to have length 8")
    }
    if (s[2] != ':' || s[5] != ':') {
      throw IllegalArgumentException("Expecting localTime in format HH:mm:ss")
    }
    // Positions are fixed: "07:05:09" yields 7, 5 and 9; non-digits make toInt throw, and
    // out-of-range values are rejected by LocalTime.
    val hour = s.substring(0,2).toInt()
    val minute = s.substring(3,5).toInt()
    val second = s.substring(6,8).toInt()
    return LocalTime.of(hour, minute, second)
  }

  fun convertLocalTimeToString(time: LocalTime): String {
    val zeroPad = { i: Int ->
      if (i < 10) {
        "0$i"
      } else {
        "$i"
      }
    }
    // Mirrors parse, so 7:05:09 prints as "07:05:09".
    return "${zeroPad(time.hour)}:${zeroPad(time.minute)}:${zeroPad(time.second)}"
  }

  fun formatInstant(timestamp: Timestamp): String = factory!!.format(timestamp)

  /**
   * Falls back to time zero, not the system clock, when no factory is set.
   */
  fun now(): Timestamp = factory?.now() ?: DateTimeValue.epoch()

  fun currentTimeMillis(): Long = now().toEpochMillis()

  fun getFactory(): TimeFactory = factory!!

  fun setFactory(f: TimeFactory) {
    factory = f
  }

  fun isFactorySet(): Boolean = factory != null

  fun currentInstant(): Timestamp {
    return factory?.currentInstant() ?: DateTimeValue.ofMillis(Clock.System.now().toEpochMilliseconds())
  }

  fun currentEpochMillis(): Long = currentInstant().epochMillis

  fun addToCalendar(calendar: ScheduleDate, amount: Int): ScheduleDate {
    return factory!!.addToCalendar(calendar, amount)
  }

  fun currentDate(): ScheduleDate = factory!!.getCalendar()

  fun toInstant(time: LocalTime) = factory!!.toInstant(time)

  fun defaultTimezone() = factory!!.getTimezone()
}
