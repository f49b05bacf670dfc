/*
 * Keeps the navigation status in a BehaviorSubject and the opened activities in a PublishSubject,
 * both exposed as CommonObservables. startTracking and openActivity look the id up in the
 * manifest's activity map and emit Navigating, or fall back to stopTracking when it names no
 * activity; openActivity also announces the activity on openedActivities. cancel completes both
 * streams, which ends every subscriber's stream.
 */
package core

import app.core.Cancellable
import app.core.LocationStatus2
import com.badoo.reaktive.subject.behavior.BehaviorSubject
import com.badoo.reaktive.subject.publish.PublishSubject
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.ManifestActivity
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable

/**
 * Follows the activity of the active manifest that the driver is navigating to: Navigating with
 * that activity from startTracking (a navigation request, a stop finished from the notification)
 * until stopTracking (any status event), Idle otherwise. The foreground service and the navigation
 * overlay read it from statusChanges(); the driving page opens an activity through it.
 */
class ManifestActivityTracker(
    private val activityMap: ManifestManager.ActivityMap,
) : ActiveManifestStopRouter, Cancellable {
    /**
     * Starts as Idle, so a new subscriber of statusChanges gets a value at once; the subject
     * replays the latest status.
     */
    private val status = BehaviorSubject<LocationStatus2>(LocationStatus2.Idle)
    /**
     * Nothing is replayed: only subscribers present when an activity is opened receive it.
     */
    private val opened = PublishSubject<ManifestActivity>()

    /** The current status first, then each change. */
    fun statusChanges(): CommonObservable<LocationStatus2> = CommonObservable(status)

    /** Each activity the driver opens to drive to, for the navigation app to take them there. */
    fun openedActivities(): CommonObservable<ManifestActivity> = CommonObservable(opened)

    /** An id that names no activity of the manifest stops the tracking instead. */
    fun startTracking(activityId: EntityId) {
        // Anything entryFor returns that is not a ManifestActivity counts as no activity and leads
        // to Idle.
        val activity = activityMap.entryFor(activityId) as? ManifestActivity
        // Navigating is emitted again even when the same activity is already tracked, so
        // subscribers may see it twice.
        if (activity == null) stopTracking() else status.onNext(LocationStatus2.Navigating(activity))
    }

    fun stopTracking() {
        // Idle is emitted only on a change, so repeated stops send no duplicate Idle values.
        if (status.value !is LocationStatus2.Idle) status.onNext(LocationStatus2.Idle)
    }

    /** The driver opened the activity to drive to it: it is tracked from now on. */
    override fun openActivity(activityId: ActivityId) {
        // Looks the activity up by ActivityId through findActivity, while startTracking uses an
        // EntityId through entryFor.
        val activity = activityMap.findActivity(activityId) as? ManifestActivity
        if (activity == null) stopTracking() else status.onNext(LocationStatus2.Navigating(activity))
        // Emitted after the status, so a subscriber of opened activities that reads the status
        // already sees Navigating; an unknown id emits nothing here.
        activity?.let(opened::onNext)
    }

    override fun cancel() {
        status.onComplete()
        opened.onComplete()
    }
}
