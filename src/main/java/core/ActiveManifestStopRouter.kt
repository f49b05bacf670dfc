/*
 * One abstract method takes a typed ActivityId. The string overload wraps its argument with the
 * ActivityId constructor and forwards it, so implementers write only the typed one.
 */
package core

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId

/**
 * Opens one activity of the active manifest on its own screen (the active manifest page's
 * onOpenActivity hands the activity on to it).
 */
interface ActiveManifestStopRouter {
    fun openActivity(activityId: ActivityId)

    /** The activity by its id value, as the page's navigation holds it. */
    fun openActivity(activityId: String) = openActivity(ActivityId(activityId))
}
