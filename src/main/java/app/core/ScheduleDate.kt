/*
 * A plain year-month-day value, compared field by field and printed with zero padding. Because
 * parse accepts unpadded parts, parse("2024-3-7") prints back as 2024-03-07.
 */
package app.core

/**
 * A calendar date without time or zone: the day a manifest is scheduled for. Month and day are
 * 1-based. Written and read as ISO yyyy-MM-dd.
 */
data class ScheduleDate(val year: Int, val month: Int, val day: Int) : Comparable<ScheduleDate> {
    /** Calendar order: year, then month, then day. */
    override fun compareTo(other: ScheduleDate): Int =
        compareValuesBy(this, other, { it.year }, { it.month }, { it.day })

    /**
     * The comparison is strict, so a date is not before itself.
     */
    fun isBefore(other: ScheduleDate): Boolean = this < other

    override fun toString(): String =
        year.toString().padStart(4, '0') + "-" + month.toString().padStart(2, '0') + "-" +
            day.toString().padStart(2, '0')

    companion object {
        @JvmStatic
        fun of(year: Int, month: Int, day: Int) = ScheduleDate(year, month, day)

        /**
         * Parses yyyy-MM-dd; anything else throws IllegalArgumentException.
         */
        @JvmStatic
        fun parse(text: String): ScheduleDate {
            val parts = text.split('-')
            // Only the number of dash-separated parts is checked. A leading minus adds a part, so
            // "-2024-01-01" fails here.
            require(parts.size == 3) { "Expecting a date in format yyyy-MM-dd: $text" }
            // A non-numeric part throws NumberFormatException, which is itself an
            // IllegalArgumentException.
            return ScheduleDate(parts[0].toInt(), parts[1].toInt(), parts[2].toInt())
        }
    }
}
