/*
 * Each address finder run gets a fresh local entity id. A geocoded waypoint can be noted any
 * number of times without emitting anything. The run ends by emitting either a selection or a
 * cancel, each tagged with that id, and then completing.
 */
package app.core

import com.badoo.reaktive.subject.publish.PublishSubject
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable

/**
 * One address finder process: it ends with the selected address or with a cancel.
 */
class ActivityEventEmitter {
    /**
     * Made once per emitter, so every event from one run carries the same id.
     */
    val entityId: EntityId = EntityId.createLocal()

    /** The last waypoint geocoded for this process, before the user confirms one. */
    @Volatile
    var geocodedWaypoint: Waypoint? = null
        private set

    /**
     * A hot stream: an observer must subscribe before the run ends to see its result.
     */
    private val events = PublishSubject<ActivityEvents>()

    fun observe(): CommonObservable<ActivityEvents> = CommonObservable(events)

    fun onWaypointReached(waypoint: Waypoint) {
        geocodedWaypoint = waypoint
    }

    fun emitWaypoint(waypoint: Waypoint) {
        events.onNext(ActivityEvents.AddressSelected(entityId, waypoint))
        // Completing here means a later emitWaypoint or finishActivity call sends nothing further.
        events.onComplete()
    }

    fun finishActivity() {
        events.onNext(ActivityEvents.Cancelled(entityId))
        events.onComplete()
    }
}
