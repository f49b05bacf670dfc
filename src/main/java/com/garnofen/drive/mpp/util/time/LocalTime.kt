/*
 * Time of day to the second, validated when built and ordered by its second-of-day count.
 * Arithmetic converts to that count, adds, and rebuilds through ofSecondOfDay, which reverses the
 * hour, minute and second arithmetic.
 */
package com.garnofen.drive.mpp.util.time

import app.core.TimeWidgetValue
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class LocalTime(
  override val hour: Int,
  override val minute: Int,
  val second: Int
) : TimeWidgetValue{
  init {
    require(hour in 0..23) { "LocalTime.hour must be in range 0->23" }
    require(minute in 0..59) { "LocalTime.minute must be in range 0->59" }
    require(second in 0..59) { "LocalTime.second must be in range 0->59" }
  }

  /**
   * Not serialized; derived from the three constructor fields, e.g. 12:34:56 gives 45296.
   */
  @Transient
  override val secondOfDay: Int = hour * 3600 + minute * 60 + second

  /**
   * The sign of the difference gives the order: 10:00:00 against 09:00:00 returns 3600.
   */
  override fun compareTo(other: TimeWidgetValue): Int = secondOfDay - other.secondOfDay

  fun isAfter(time: LocalTime) = secondOfDay > time.secondOfDay

  /**
   * Data class equality compares hour, minute and second, so it agrees with equal secondOfDay.
   */
  fun isAfterOrEqual(time: LocalTime) = this == time || isAfter(time)

  fun isBefore(time: LocalTime) = secondOfDay < time.secondOfDay

  fun isBeforeOrEqual(time: LocalTime) = this == time || isBefore(time)

  fun plusHours(hours: Int) = plusSeconds(hours * 60 * 60)

  fun plusMinutes(minutes: Int) = plusSeconds(minutes * 60)

  // Wraps past midnight once; results outside a single day are rejected by ofSecondOfDay.
  fun plusSeconds(seconds: Int): LocalTime {
    // E.g. 23:59:30 plus 60 gives 86430, which is above 86399, so 30 is used, i.e. 00:00:30.
    val nSecondOfDay = secondOfDay + seconds
    return if (nSecondOfDay > 86399) {
      ofSecondOfDay(nSecondOfDay - 86400)
    } else {
      ofSecondOfDay(nSecondOfDay)
    }
  }

  companion object {
    fun ofSecondOfDay(secondOfDay: Int): LocalTime {
      require(secondOfDay in 0..86399) { "LocalTime.secondOfDay not acceptable." }
      val h = secondOfDay / 3600
      val m = (secondOfDay % 3600) / 60
      val s = secondOfDay % 60
      return LocalTime(h, m, s)
    }

    fun of(
        hour: Int,
        minute: Int,
        second: Int = 0
    ): LocalTime {
      return LocalTime(hour, minute, second)
    }
  }
}
