package app.core

/**
 * Read-only view of day summaries keyed by date. Ordering is by compareValues on each summary's
 * date.
 */
class ManifestSummaryCalendar(
    private val summariesByDate: Map<ScheduleDate, DaySummary>
) : Iterable<DaySummary> {

    /**
     * Returns daily summaries sorted by ascending date.
     */
    fun summariesAscending(): List<DaySummary> {
        return this.summariesByDate.values.sortedWith(AscendingComparator())
    }

    fun summariesDescending(): List<DaySummary> {
        return this.summariesByDate.values.sortedWith(DescendingComparator())
    }

    private class AscendingComparator : Comparator<DaySummary> {
        override fun compare(day1: DaySummary, day2: DaySummary): Int {
            return compareValues(
                day1.date,
                day2.date
            )
        }
    }

    private class DescendingComparator : Comparator<DaySummary> {
        override fun compare(day1: DaySummary, day2: DaySummary): Int {
            return compareValues(
                day2.date,
                day1.date
            )
        }
    }


    /**
     * Return this calendar as a map indexed by date.
     */
    fun asMap(): Map<ScheduleDate, DaySummary> {
        // Returns the backing map itself, not a copy.
        return this.summariesByDate
    }

    /**
     * Returns whether the calendar contains summaries for all given dates.
     */
    fun containsAllDates(dates: ScheduleDateRange): Boolean {
        // An empty range returns true.
        return dates.all { date ->
            this.summariesByDate.containsKey(date)
        }
    }

    /**
     * Iterates summaries in ascending order.
     */
    override fun iterator(): Iterator<DaySummary> {
        return summariesAscending().iterator()
    }

    /**
     * Query specific date summary.
     */
    fun summaryFor(date: ScheduleDate): DaySummary? {
        return this.summariesByDate[date]
    }

    /**
     * Builds a new calendar by copying manifest summaries matching the given
     * dates.
     */
    fun filterByDates(dates: ScheduleDateRange): ManifestSummaryCalendar {
        val targetStats = LinkedHashMap<ScheduleDate, DaySummary>()
        // Results keep the iteration order of the range. Dates without a summary are skipped, not
        // added as empty.
        for (d in dates) {
            val s = this.summaryFor(d)
            if (s != null) {
                targetStats[d] = s
            }
        }

        return fromMap(targetStats)
    }

    /**
     * Provides a list of all manifests spanning all of this instance dates.
     */
    fun allManifests(): List<ManifestEntry> {
        // Manifests are collected in ascending date order because the loop uses this calendar's
        // iterator.
        return mutableListOf<ManifestEntry>().also { list ->
            for (day in this) {
                list.addAll(day.manifests)
            }
        }
    }

    fun dateOfManifest(manifestId: String): ScheduleDate? {
        return dateByManifestId[manifestId]
    }



    /**
     * Maps each manifest id to the date of its summary.
     */
    private val dateByManifestId: Map<String, ScheduleDate> = summariesByDate.entries
        .fold(LinkedHashMap()) { map, daySummaryByDate ->
            daySummaryByDate.value.manifests.forEach { manifest ->
                map[manifest.manifest.id] = daySummaryByDate.key
            }
            map
        }


    override fun toString(): String {
        return ("ManifestSummaryCalendar"
                + "{" + this.summariesByDate.entries.fold(
            StringBuilder()
        ) { sb, dateByStats ->
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append(
                ("{date=" + dateByStats.key.format() + ", manifestCount=" + dateByStats.value.manifestCount
                        + "}")
            )
            sb
        } + "}")
    }

    companion object {
        fun fromList(data: List<DaySummary>): ManifestSummaryCalendar {
            // If two summaries share a date, the later one in the list replaces the earlier.
            return fromMap(data.associateBy { d -> d.date })
        }


        fun fromMap(summariesByDate: Map<ScheduleDate, DaySummary>): ManifestSummaryCalendar {
            return ManifestSummaryCalendar(summariesByDate)
        }
    }
}
