/*
 * Extends InteractionListener with per-activity callbacks and supplies default overrides that map
 * each inherited card-button method onto one of them, so an implementer writes only the on...
 * methods.
 */
package core

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId

/**
 * What the active manifest page's stop list, stop cards and map ask of the page for one activity
 * (ActiveManifestPageComposer implements it).
 */
interface ActiveManifestPageListener : app.core.InteractionListener {
    /**
     * Each callback receives a typed ActivityId, and the defaults below forward the id unchanged.
     */
    fun onFinishActivity(activityId: ActivityId)
    fun onSkipActivity(activityId: ActivityId)
    fun onStartActivity(activityId: ActivityId)
    fun onShowStatusActions(activityId: ActivityId)
    fun onOpenActivity(activityId: ActivityId)
    fun showFullStopDetails(activityId: ActivityId)
    /**
     * None of the defaults below forwards to onSelectActivity, onReorderActivity or
     * onSkipActivity.
     */
    fun onSelectActivity(activityId: ActivityId)
    fun onReorderActivity(activityId: ActivityId)
    fun onUnfinishActivity(activityId: ActivityId)

    // The upcoming stop card's buttons, in the order the card pager hands them on
    // (UpcomingActivityCardRenderer names them): a start card's start-route and a stop card's done
    // button finish the activity, show more opens its details, set in progress starts it, the
    // status button opens the status actions, unfinish asks to set it back, and the navigate
    // button opens it for navigation.
    override fun viewActivityDetail(activityId: ActivityId) = onFinishActivity(activityId)

    override fun routeToActivity(activityId: ActivityId) = showFullStopDetails(activityId)

    override fun startService(activityId: ActivityId) = onStartActivity(activityId)

    override fun completeService(activityId: ActivityId) = onShowStatusActions(activityId)

    override fun startTransport(activityId: ActivityId) = onUnfinishActivity(activityId)

    /**
     * Overriding one of these defaults changes what that card button does, because the card calls
     * the InteractionListener method and not the on... one.
     */
    override fun setStartTime(activityId: ActivityId) = onOpenActivity(activityId)
}
