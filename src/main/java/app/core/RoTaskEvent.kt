package app.core

import com.garnofen.drive.mpp.entity.manifest.model.itinerary.Itinerary
import com.garnofen.drive.mpp.entity.manifest.optimisation.RoTaskEventType

/**
 * One step of a route optimisation task: its type and time, the progress so far, the itinerary
 * once finished, or the error when it failed.
 */
data class RoTaskEvent(
    val type: RoTaskEventType,
    val roTask: RoTask,
    val atTime: Timestamp,
    val progress: Double? = null,
    val itinerary: Itinerary? = null,
    val error: RoTaskError? = null,
)
