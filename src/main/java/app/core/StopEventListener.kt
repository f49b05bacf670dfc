/*
 * Extends StopActionHandler with one call that shows a stop, given by its activity id, on the map.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import shared.StopActionHandler

/**
 * What the stop details page hands on to the page it is on: a stop card's status and map actions,
 * and showing the stop on the map.
 */
interface StopEventListener : StopActionHandler {
    fun onShowOnMap(stopId: ActivityId)
}
