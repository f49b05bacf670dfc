/*
 * Declares storing a day's summary and looking up manifests over a date range as a
 * ResourceAccessProcess.
 */
package app.core

/**
 * Where the manifests scheduled for each day come from.
 */
interface ManifestScheduleSource {
    fun storeSummary(schedule: ScheduleDate)

    fun findManifestCalendarForDateRange(dateRange: DateRange): ResourceAccessProcess
}
