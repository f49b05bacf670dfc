/*
 * Turns each backend day into a DaySummary with the same date, converting every scheduled manifest
 * through ManifestEntry.fromJson, then builds the calendar from the resulting list.
 */
package app.core

import com.garnofen.drive.mpp.api.model.ManifestScheduleResponseBody

/**
 * Maps the backend's manifest schedule into a calendar of day summaries.
 */
class ScheduleCache {
    fun mapSchedule(body: ManifestScheduleResponseBody): ManifestSummaryCalendar =
        ManifestSummaryCalendar.fromList(body.manifestSchedules.map { day ->
            DaySummary(day.date, day.scheduledManifests.map(ManifestEntry::fromJson))
        })
}
