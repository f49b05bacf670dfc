/*
 * Two outcomes: Success carries the MaStatusEvent the finish produced, and NotFound carries the
 * EntityId that matched no activity.
 */
package core

import app.core.MaStatusEvent
import com.garnofen.drive.mpp.entity.manifest.model.EntityId

/** What finishing an activity from outside the page gave: the finished status, or no such activity. */
sealed class ActivityFinishResult {
    class Success(val status: MaStatusEvent) : ActivityFinishResult()

    class NotFound(val activityId: EntityId) : ActivityFinishResult()
}
