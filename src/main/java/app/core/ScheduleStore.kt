/*
 * A synchronized map of day summaries keyed by date. contains and get read a copied snapshot, put
 * overwrites, and putSummary evicts a single day.
 */
package app.core

/**
 * The day summaries fetched so far, by date. A range is answered from here only when every one
 * of its days is held; a day whose summary was marked stale is fetched again.
 */
class ScheduleStore {
    private val days = LinkedHashMap<ScheduleDate, DaySummary>()

    @Synchronized
    fun contains(range: DateRange): Boolean = ManifestSummaryCalendar.fromMap(days.toMap()).containsAllDates(range)

    @Synchronized
    fun get(range: DateRange): ManifestSummaryCalendar = ManifestSummaryCalendar.fromMap(days.toMap()).filterByDates(range)

    @Synchronized
    fun put(calendar: ManifestSummaryCalendar) {
        // A later calendar replaces any held summary for the same date.
        days.putAll(calendar.asMap())
    }

    /**
     * A manifest of this day changed (it was downloaded), so its cached summary is dropped.
     */
    @Synchronized
    fun putSummary(date: ScheduleDate) {
        // After removal, any range covering this date fails contains until put supplies the date
        // again.
        days.remove(date)
    }
}
