/*
 * Immutable Timestamp holding milliseconds since the epoch plus a separate nanoAdjustment. All
 * arithmetic goes through plusMillis and copy, so the nanoAdjustment is carried over unchanged.
 * Its text form uses Solstice's factory once one is set.
 */
package com.garnofen.drive.mpp.util.time

import app.core.Duration2
import app.core.Timestamp

data class DateTimeValue(override val epochMillis: Long, override val nanoAdjustment: Int = 0): Timestamp {
  override fun epochSeconds(): Long {
    // Integer division truncates toward zero: 1999 ms gives 1 and -1500 ms gives -1.
    return epochMillis / 1000
  }

  override fun plus(duration: Duration2): Timestamp = plusMillis(duration.toMillis())
  override fun minus(duration: Duration2): Timestamp = plusMillis(-duration.toMillis())

  override fun compareTo(other: Timestamp): Int {
    // Milliseconds decide the order; nanoAdjustment only breaks ties between equal millisecond
    // values.
    return epochMillis.compareTo(other.epochMillis).takeIf { it != 0 }
      ?: nanoAdjustment.compareTo(other.nanoAdjustment)
  }

  override fun isAfter(otherInst: Timestamp): Boolean = epochMillis.compareTo(otherInst.epochMillis) > 0
  override fun isBefore(otherInst: Timestamp): Boolean = epochMillis.compareTo(otherInst.epochMillis) < 0

  override fun plusMillis(millis: Long): Timestamp = copy(epochMillis = epochMillis + millis)

  override fun plusSeconds(seconds: Long): Timestamp = plusMillis(seconds * 1000)

  override fun toString(): String {
    return when {
      Solstice.isFactorySet() -> Solstice.formatInstant(this)
      else -> "Instant:{$epochMillis+$nanoAdjustment}"
    }
  }

  companion object {
    fun epoch() = ofMillis(0L)

    fun ofMillis(millis: Long) = DateTimeValue(millis)

    fun fromEpochMillis(millis: Long) = ofMillis(millis)

    fun ofEpochSeconds(seconds: Long) = ofMillis(seconds * 1000)

    fun ofSeconds(seconds: Long) = ofMillis(seconds * 1000)
  }
}

/**
 * Returns the value itself when it is already a DateTimeValue, otherwise builds one from its two
 * fields.
 */
fun Timestamp.toDateTimeValue(): DateTimeValue = this as? DateTimeValue ?: DateTimeValue(epochMillis, nanoAdjustment)
