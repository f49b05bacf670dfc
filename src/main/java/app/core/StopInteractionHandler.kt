/*
 * Adds delete, close and edit calls, each taking an activity id, to the stop event listener's
 * calls.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId

/**
 * What the stop details page asks of the page it is on: besides the stop's status and map
 * actions, deleting, closing and editing the stop.
 */
interface StopInteractionHandler : StopEventListener {
    fun onDeleteStop(stopId: ActivityId)

    fun onCloseStopDetails(stopId: ActivityId)

    fun onEditStop(stopId: ActivityId)
}
