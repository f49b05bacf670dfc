/*
 * Wraps an Instant so that arithmetic returns new wrapped Instants while comparisons work on epoch
 * milliseconds.
 */
package app.core

import org.threeten.bp.Instant

/**
 * A [Timestamp] held as a ThreeTen [Instant], so Android code can keep the Instant it already has.
 */
data class InstantTimePoint(val instant: Instant) : Timestamp {
    override val epochMillis: Long get() = instant.toEpochMilli()

    /**
     * The nanoseconds below the millisecond.
     */
    override val nanoAdjustment: Int get() = instant.nano % 1_000_000

    override fun epochSeconds(): Long = instant.epochSecond

    override fun plus(duration: Duration2): Timestamp = plusMillis(duration.toMillis())

    override fun minus(duration: Duration2): Timestamp = plusMillis(-duration.toMillis())

    override fun isAfter(otherInst: Timestamp): Boolean = epochMillis > otherInst.epochMillis

    override fun isBefore(otherInst: Timestamp): Boolean = epochMillis < otherInst.epochMillis

    override fun plusMillis(millis: Long): Timestamp = InstantTimePoint(instant.plusMillis(millis))

    override fun plusSeconds(seconds: Long): Timestamp = InstantTimePoint(instant.plusSeconds(seconds))

    /**
     * Milliseconds decide first, and the sub-millisecond nanoseconds only break a tie; isAfter and
     * isBefore never look at them.
     */
    override fun compareTo(other: Timestamp): Int =
        epochMillis.compareTo(other.epochMillis).takeIf { it != 0 } ?: nanoAdjustment.compareTo(other.nanoAdjustment)
}
