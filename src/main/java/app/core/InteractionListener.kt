/*
 * Each call carries the ActivityId of the card's activity, and the page that implements this
 * interface decides what the action does.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId

/**
 * What the upcoming-stop card pager asks of the page for the activity on a card: open its details,
 * navigate to it, start or complete its service, start driving to it, or set its start time.
 */
interface InteractionListener {
    fun viewActivityDetail(activityId: ActivityId)

    fun routeToActivity(activityId: ActivityId)

    fun startService(activityId: ActivityId)

    fun completeService(activityId: ActivityId)

    fun startTransport(activityId: ActivityId)

    fun setStartTime(activityId: ActivityId)
}
