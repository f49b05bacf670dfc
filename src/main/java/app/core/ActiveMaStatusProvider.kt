/*
 * Publishes activity status events on one hot subject. finishActivity first checks that the id
 * names an entry in the manifest's activity map, then asks the clock for a stamped finish request
 * and emits it. publish emits a page event unchanged. Both paths reach the same subscribers, who
 * see only events emitted after they subscribed.
 */
package app.core

import com.badoo.reaktive.subject.publish.PublishSubject
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import core.ActivityFinishResult

/**
 * The active manifest's status events: a finish asked for from outside the page (the service
 * notification) is stamped by the session's [clock] and published, as is a status the driver sets
 * on the page ([publish]); ActiveMaStatusComponent hands
 * each published event to the manifest and queues it for upload under the manifest's id.
 */
class ActiveMaStatusProvider(
    private val clock: SessionClock,
    private val manifestManager: ManifestManager,
    private val statusBridge: ManagerStatusBridge,
) {
    /**
     * A publish subject keeps no last value, so a late subscriber misses earlier events; after
     * dispose, nothing more reaches anyone.
     */
    private val events = PublishSubject<MaStatusEvent>()

    fun observeMaStatus(): CommonObservable<MaStatusEvent> = CommonObservable(events)

    /**
     * The same stream as observeMaStatus, under a second name.
     */
    fun observeEvents(): CommonObservable<MaStatusEvent> = observeMaStatus()

    /** The id this provider's events are queued and uploaded under: its manifest's. */
    fun instanceId(): String = manifestManager.activityMap().manifestId()

    /** Finishes the activity; an id that names no activity of the manifest finishes nothing. */
    fun finishActivity(activityId: EntityId): ActivityFinishResult {
        // The check comes before the clock is asked, so an unknown id stamps nothing, publishes
        // nothing and returns NotFound.
        manifestManager.activityMap().entryFor(activityId) ?: return ActivityFinishResult.NotFound(activityId)
        val event = clock.finishedRequestFor(activityId)
        events.onNext(event)
        return ActivityFinishResult.Success(event)
    }

    /** Publishes a status the driver set on the page: the manifest and the upload queue take it as they take a finish. */
    fun publish(event: MaStatusEvent) = events.onNext(event)

    fun dispose() {
        // Completes the stream for every subscriber; an event sent after this is delivered to no
        // one.
        events.onComplete()
    }
}
