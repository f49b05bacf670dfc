/*
 * A single callback that takes the activity whose details were open and restores the page.
 */
package core

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId

/**
 * The way back from a stop's full details to the page as it was before they opened.
 */
interface ActiveManifestNavigationResult {
    fun dismissStopDetails(activityId: ActivityId)
}
