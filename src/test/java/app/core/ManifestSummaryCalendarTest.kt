/*
 * Builds a calendar from three day summaries given out of order: days 9, 7 and 8 of one month,
 * holding manifests c, then a and b, with day 8 empty. It then checks ordering, lookup by id and
 * date-range queries.
 */
package app.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ManifestSummaryCalendarTest {

    /**
     * Each entry gets a display name built from its id and the values 10 and 0; only the ids are
     * checked.
     */
    private fun day(d: Int, vararg ids: String) = DaySummary(
        ScheduleDate.of(2026, 12, d), ids.map { ManifestEntry(ManifestEntry.Reference(it, null), "Route $it", 10, 0) }
    )

    private val calendar = ManifestSummaryCalendar.fromList(listOf(day(9, "c"), day(7, "a", "b"), day(8)))

    @Test
    fun pastRoutesAreListedByDayAndFoundByTheirId() {
        // Summaries come newest day first, while allManifests lists a, b, c, oldest day first, in
        // each day's own order.
        assertEquals(listOf(9, 8, 7), calendar.summariesDescending().map { it.date.day })
        assertEquals(listOf("a", "b", "c"), calendar.allManifests().map { it.id })
        assertEquals(ScheduleDate.of(2026, 12, 7), calendar.dateOfManifest("b"))
        assertNull(calendar.dateOfManifest("z"))
    }

    @Test
    fun aWeekIsLoadedOnlyWhenEveryDayOfItIsThere() {
        val range = DateRange(ScheduleDate.of(2026, 12, 7), ScheduleDate.of(2026, 12, 9))
        assertTrue(calendar.containsAllDates(range))
        // Day 6 has no summary, so a range reaching it is not fully contained even though days 7
        // and 8 are.
        assertFalse(calendar.containsAllDates(DateRange(ScheduleDate.of(2026, 12, 6), ScheduleDate.of(2026, 12, 8))))
        assertEquals(listOf("a", "b"), calendar.filterByDates(DateRange(ScheduleDate.of(2026, 12, 7), ScheduleDate.of(2026, 12, 8))).allManifests().map { it.id })
    }
}
