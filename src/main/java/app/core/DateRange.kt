/*
 * Iterates over the dates of the range by stepping a LocalDate forward one day at a time.
 */
package app.core

import org.threeten.bp.LocalDate

/**
 * The days from start to end, both included; empty when end is before start.
 */
data class DateRange(val start: ScheduleDate, val end: ScheduleDate) : Iterable<ScheduleDate> {

    /**
     * Builds a fresh sequence on each call, so the range can be iterated again. A start equal to
     * the end yields one day, and an invalid date makes LocalDate.of throw.
     */
    override fun iterator(): Iterator<ScheduleDate> {
        val last = LocalDate.of(end.year, end.month, end.day)
        return generateSequence(LocalDate.of(start.year, start.month, start.day)) { it.plusDays(1) }
            .takeWhile { !it.isAfter(last) }
            .map { ScheduleDate.of(it.year, it.monthValue, it.dayOfMonth) }
            .iterator()
    }
}
