/*
 * Groups the config page's values into three nested sections: the day, the start and the end. Each
 * section is its own data class, so two states with equal values compare equal and copy() can
 * replace one section alone. The start and the end each pair a time with a location type and an
 * address line.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.config.StartLocationType
import com.garnofen.drive.mpp.entity.manifest.model.EndLocationType
import com.garnofen.drive.mpp.util.time.LocalTime

/**
 * The active manifest's settings as the route panel's config page shows them: its name, day,
 * dwell time per stop, and where and when it starts and ends.
 */
data class RouteConfigViewState(
    val displayName: String,
    val scheduleDateConfig: ScheduleDateConfig,
    val dwellTime: Duration,
    val startConfig: StartConfig,
    val endConfig: EndConfig,
) {
    data class ScheduleDateConfig(val scheduleDate: ScheduleDate)

    /** [address] is the start's address line, null while a device-location start has none. */
    data class StartConfig(
        val startTime: LocalTime,
        val isStartActivityFinished: Boolean,
        val locationType: StartLocationType,
        val address: String?,
    )

    /** [address] is the chosen end's address line, null while it is being found. */
    data class EndConfig(
        val endTime: LocalTime,
        val locationType: EndLocationType,
        val address: String?,
    )
}
