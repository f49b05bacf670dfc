/*
 * Wraps one date's manifest list. manifests, manifests(), items() and items all return the same
 * list, and manifestCount and isEmpty read its size.
 */
package app.core

/**
 * One day of the manifest schedule: the date and the manifests scheduled on it (the entries of
 * ManifestSummaryCalendar).
 */
data class DaySummary(val date: ScheduleDate, val items: List<ManifestEntry>) {
    val manifests: List<ManifestEntry>
        get() = items

    val manifestCount: Int
        get() = items.size

    fun date(): ScheduleDate = date

    fun manifests(): List<ManifestEntry> = items

    fun items(): List<ManifestEntry> = items

    fun isEmpty(): Boolean = items.isEmpty()
}
