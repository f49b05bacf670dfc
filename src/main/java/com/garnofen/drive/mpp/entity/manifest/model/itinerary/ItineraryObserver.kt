/*
 * Turns an itinerary plus incoming activities into replayed activity streams: the merged list, the
 * part kept from the itinerary's stops and the part that is new, each also split into pending and
 * finished. update merges incoming with the itinerary's stops, then under a lock publishes the
 * itinerary and runs applyChanges, which computes the nine lists and hands them to emit. Pending
 * and finished are decided per activity by its status in the status store. cancel completes every
 * subject, ending all streams.
 */
package com.garnofen.drive.mpp.entity.manifest.model.itinerary

import app.core.ActivityListMerger
import app.core.Cancellable
import app.core.EndTimeResult
import com.badoo.reaktive.observable.Observable
import app.core.StatusStore
import com.badoo.reaktive.subject.Subject
import app.core.SubjectFactory
import com.garnofen.drive.mpp.entity.manifest.model.ManifestEntry
import com.badoo.reaktive.subject.replay.ReplaySubject
import java.util.concurrent.locks.ReentrantLock

class ItineraryObserver(
    val provider: () -> Any?,
    private val statusStore: StatusStore

) : Cancellable {
    /**
     * Held by update so that one call's itinerary emission and the list emissions after it are not
     * interleaved with those of another update call.
     */
    private val lock = ReentrantLock()

    /**
     * Each replay subject keeps only its latest value, so a late subscriber receives the most
     * recent list right away.
     */
    private val itinerarySubject: ReplaySubject<Itinerary> = ReplaySubject(1)
    private val activitiesSubject: ReplaySubject<ManifestActivityList> = ReplaySubject(1)
    private val pendingSubject: ReplaySubject<ManifestActivityList> = ReplaySubject(1)
    private val finishedSubject: ReplaySubject<ManifestActivityList> = ReplaySubject(1)
    private val newActivitiesSubject: ReplaySubject<ManifestActivityList> = ReplaySubject(1)
    private val newPendingSubject: ReplaySubject<ManifestActivityList> = ReplaySubject(1)
    private val newFinishedSubject: ReplaySubject<ManifestActivityList> = ReplaySubject(1)
    private val retainedActivitiesSubject: ReplaySubject<ManifestActivityList> = ReplaySubject(1)
    private val retainedPendingSubject: ReplaySubject<ManifestActivityList> = ReplaySubject(1)
    private val retainedFinishedSubject: ReplaySubject<ManifestActivityList> = ReplaySubject(1)
    private val endTimeSubject: Subject<EndTimeResult<ManifestEntry>> = SubjectFactory.create<EndTimeResult<ManifestEntry>>()


    val itineraries: Observable<Itinerary>
        get() = itinerarySubject

    fun applyChanges(incoming: ManifestActivityList, current: ManifestActivityList) {

        // Retained is the part of current whose entries also appear in incoming, kept in current's
        // order.
        val retained = current.filterWith(incoming)
        val mergedActivities = ActivityListMerger.merge(incoming, retained)

        val mergedActivitiesPending = extractPending(list = mergedActivities)
        val mergedActivitiesFinished = extractFinished(list = mergedActivities)

        val retainedPending = extractPending(list = retained)
        val retainedFinished = extractFinished(list = retained)

        // For current [A, B] and incoming [B, C], retained is [B]; if the merge yields [B, C], new
        // is [C].
        val newActivities = filterWhereExists(mergedActivities, retained)
        val newPendingActivities = extractPending(list = newActivities)
        val newFinishedActivities = extractFinished(list = newActivities)

        emit(
            mergedActivities, mergedActivitiesPending, mergedActivitiesFinished,
            retained, retainedPending, retainedFinished,
            newActivities, newPendingActivities, newFinishedActivities
        )
    }

    override fun cancel() {
        itinerarySubject.onComplete()
        activitiesSubject.onComplete()
        pendingSubject.onComplete()
        finishedSubject.onComplete()
        retainedActivitiesSubject.onComplete()
        retainedPendingSubject.onComplete()
        retainedFinishedSubject.onComplete()
        newActivitiesSubject.onComplete()
        newPendingSubject.onComplete()
        newFinishedSubject.onComplete()
        endTimeSubject.onComplete()
    }

    fun emit(
        activities: ManifestActivityList,
        pendingActivities: ManifestActivityList,
        finishedActivities: ManifestActivityList,
        retainedActivities: ManifestActivityList,
        retainedPendingActivities: ManifestActivityList,
        retainedFinishedActivities: ManifestActivityList,
        newActivities: ManifestActivityList,
        newPendingActivities: ManifestActivityList,
        newFinishedActivities: ManifestActivityList
    ) {

        // Subjects are fed in a fixed order (all, then retained, then new), so a subscriber to a
        // later stream may get its value after earlier streams have already updated.
        activitiesSubject.onNext(activities)
        pendingSubject.onNext(pendingActivities)
        finishedSubject.onNext(finishedActivities)

        retainedActivitiesSubject.onNext(retainedActivities)
        retainedPendingSubject.onNext(retainedPendingActivities)
        retainedFinishedSubject.onNext(retainedFinishedActivities)

        newActivitiesSubject.onNext(newActivities)
        newPendingSubject.onNext(newPendingActivities)
        newFinishedSubject.onNext(newFinishedActivities)

        // The end-time target is the first retained pending activity, else the first new pending
        // one, else an empty result; finished activities are never chosen.
        val newEndTime =
            when {
                retainedPendingActivities.isNotEmpty() ->
                    EndTimeResult.of(retainedPendingActivities.first())
                newPendingActivities.isNotEmpty() ->
                    EndTimeResult.of(newPendingActivities.first())
                else -> EndTimeResult.empty<ManifestEntry>()
            }
        endTimeSubject.onNext(newEndTime)
    }



    fun extractFinished(list: ManifestActivityList): ManifestActivityList =
        list.filterActivities({
            val status = statusStore.findStatus(it.id.localId)
            // An activity with no recorded status counts as finished.
            status?.isFinished ?: true
        })

    fun extractPending(list: ManifestActivityList): ManifestActivityList =
        list.filterActivities( {
            val status = statusStore.findStatus(it.id.localId)
            // With no recorded status an activity is not pending, so it lands only in the finished
            // lists.
            status?.isPending ?: false
        })

    fun filterWhereExists(incoming: ManifestActivityList, existing: ManifestActivityList): ManifestActivityList =
        incoming.filterActivities { existing.containsActivity(it).not() }

    fun emitItinerary(itinerary: Itinerary?) {
        if ((itinerary != null)) {
            itinerarySubject.onNext(itinerary)
        }
    }

    fun update(itinerary: Itinerary?, incoming:ManifestActivityList) {
        val incoming1 =
        if (itinerary != null) {
            val stops = itinerary.stopActivityList
            // The merge runs before the lock is taken; only the emissions below are serialized.
            ActivityListMerger.merge(incoming, stops)
        } else {
            incoming
        }

        this@ItineraryObserver.lock.lock()
        try {
            emitItinerary(itinerary)
            // Without an itinerary nothing is retained, so every merged activity counts as new.
            val existingActivities = itinerary?.stopActivityList ?: ManifestActivityList.empty()
            applyChanges(incoming1, existingActivities)
        } finally {
            this@ItineraryObserver.lock.unlock()
        }
    }
}
