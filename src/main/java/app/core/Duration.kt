/*
 * Wraps a millisecond count. plus and minus return new Durations, and comparisons go by the raw
 * count.
 */
package app.core

/**
 * A duration held as a plain count of milliseconds.
 */
data class Duration(override val rawValue: Long) : Duration2, Comparable<Duration> {

    val millis: Long get() = rawValue

    /**
     * Division truncates toward zero: 1999 ms gives 1, and -1500 ms gives -1.
     */
    val seconds: Long get() = rawValue / 1000

    val isNegative: Boolean
        /**
         * JvmName keeps this getter apart from the isNegative() function, whose JVM name would
         * otherwise clash with it.
         */
        @JvmName("isNegativeValue") get() = rawValue < 0

    override fun longValue(): Long = rawValue

    override fun seconds(): Long = seconds

    override fun isNegative(): Boolean = rawValue < 0

    override fun plus(other: Duration2): Duration2 = Duration(rawValue + other.longValue())

    override fun minus(other: Duration2): Duration2 = Duration(rawValue - other.longValue())

    override fun compareTo(other: Duration): Int = rawValue.compareTo(other.rawValue)

    /**
     * between drops the sign and timeDiff keeps it: a start of 10000 ms and an end of 4000 ms give
     * 6000 and -6000. seconds drops fractions before scaling, so 1.5 becomes 1000 ms.
     */
    companion object {
        fun zero(): Duration = Duration(0L)

        fun ofMillis(millis: Long): Duration = Duration(millis)

        fun seconds(seconds: Number): Duration = Duration(seconds.toLong() * 1000)

        /**
         * The distance between two instants, whichever comes first (GpsTrace compares the
         * distances to earlier and later points).
         */
        fun between(start: Timestamp, end: Timestamp): Duration = Duration(Math.abs(end.epochMillis - start.epochMillis))

        /** The time from start to end, negative when end comes first (a stop's wait: arrival to execution). */
        fun timeDiff(start: Timestamp, end: Timestamp): Duration = Duration(end.epochMillis - start.epochMillis)
    }
}
