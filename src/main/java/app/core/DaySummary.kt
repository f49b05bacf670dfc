package app.core

/**
 * One day of the manifest schedule: the date and the manifests scheduled on it (the entries of
 * ManifestSummaryCalendar).
 */
data class DaySummary(val date: ScheduleDate, val manifests: List<ManifestEntry>) {
    val manifestCount: Int
        get() = manifests.size

    fun date(): ScheduleDate = date

    fun manifests(): List<ManifestEntry> = manifests

    fun isEmpty(): Boolean = manifests.isEmpty()
}
