package shared

import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem

/**
 * What a stop card's action buttons ask of the page: move the stop to another status.
 */
interface StopActionHandler {
    fun setStopStatus(stopItem: ActiveManifestActivityItem.StopItem, status: MaStatusCode)
}
