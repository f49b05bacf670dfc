/*
 * Declares an instant type with arithmetic, comparisons and epoch accessors.
 */
package app.core

/**
 * An instant on the time line, in milliseconds since the epoch plus a nanosecond adjustment.
 * DateTimeValue is the platform-neutral implementation.
 */
interface Timestamp : Comparable<Timestamp> {
    val epochMillis: Long
    val nanoAdjustment: Int

    fun epochSeconds(): Long
    fun plus(duration: Duration2): Timestamp
    fun minus(duration: Duration2): Timestamp
    fun isAfter(otherInst: Timestamp): Boolean
    fun isBefore(otherInst: Timestamp): Boolean
    fun plusMillis(millis: Long): Timestamp
    fun plusSeconds(seconds: Long): Timestamp

    /**
     * toEpochMillis and toEpochSeconds are method forms of epochMillis and epochSeconds by
     * default, so implementations need not override them.
     */
    fun toEpochMillis(): Long = epochMillis
    fun toEpochSeconds(): Long = epochSeconds()

    // At or after the other instant.
    fun isNewerThan(other: Timestamp): Boolean = !isBefore(other)
}
