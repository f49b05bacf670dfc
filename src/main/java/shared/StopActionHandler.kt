/*
 * Declares the three calls a card's buttons make. A status change takes the whole stop item, while
 * the map and details calls need only the activity id.
 */
package shared

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem

/**
 * What a stop card's action buttons ask of the page: move the stop to another status,
 * show it on the map or open its full details.
 */
interface StopActionHandler {
    fun setStopStatus(stopItem: ActiveManifestActivityItem.StopItem, status: MaStatusCode)

    /** Shows the stop on the map. */
    fun showOnMap(activityId: ActivityId)

    /** Opens the stop's full details. */
    fun showFullStopDetails(activityId: ActivityId)
}
