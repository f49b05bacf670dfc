package app.core

import com.garnofen.drive.mpp.util.time.Timezone

/**
 * The date a manifest is scheduled for and the time zone its times are shown in.
 */
data class ManifestDateConfig(
    val referenceDate: ScheduleDate,
    val timezone: Timezone
)
