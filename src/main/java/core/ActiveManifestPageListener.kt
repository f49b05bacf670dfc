package core

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId

/**
 * What the active manifest page's stop list, stop cards and map ask of the page for one activity
 * (ActiveManifestPageComposer implements it).
 */
interface ActiveManifestPageListener {
    fun onFinishActivity(activityId: ActivityId)
    fun onSkipActivity(activityId: ActivityId)
    fun onStartActivity(activityId: ActivityId)
    fun onShowStatusActions(activityId: ActivityId)
    fun onOpenActivity(activityId: ActivityId)
    fun showFullStopDetails(activityId: ActivityId)
    fun onSelectActivity(activityId: ActivityId)
    fun onReorderActivity(activityId: ActivityId)
    fun onUnfinishActivity(activityId: ActivityId)
}
