/*
 * Wraps one stop for editing and keeps two BehaviorSubjects in step: one holds the whole Stop,
 * which the interactor watches through stopStream, and one holds the StopState details returned by
 * result(). Each update method changes the primary consignment through applyStopUpdate and then
 * copies the same value into the details. Both subjects start from the stop passed in and replay
 * the latest value to new subscribers; cancel completes both.
 */
package com.garnofen.drive.mpp.flow.main.importmanifest.stops

import com.badoo.reaktive.observable.Observable
import com.garnofen.drive.mpp.entity.manifest.model.ServiceType
import app.core.Cancellable
import app.core.ConsignmentService
import app.core.Duration
import app.core.ResultProvider
import app.core.Stop
import app.core.StopState
import app.core.TimeConstraint
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable
import com.badoo.reaktive.subject.behavior.BehaviorSubject

/**
 * Editor for a stop that is being imported.
 *
 * Edits are applied to a copy of the stop and exposed via [stopStream].
 */
class ImportStopEditor(
    private val originalStop: Stop
) : ResultProvider, Cancellable {

    private val stopRelay: BehaviorSubject<Stop> = BehaviorSubject(originalStop)
    private val detailsRelay: BehaviorSubject<StopState> = BehaviorSubject(StopState.of(originalStop))
    /**
     * Returns the latest edited stop, not the one passed to the constructor.
     */
    override val stop: Stop get() = stopRelay.value

    override fun result(): Observable<StopState> = detailsRelay.asCommonObservable()

    /** Observable of the current (possibly edited) stop. */
    fun stopStream(): Observable<Stop> = stopRelay.asCommonObservable()

    override fun updateServiceType(serviceType: ServiceType) {
        applyStopUpdate { it.copy(serviceType = serviceType) }
        detailsRelay.onNext(detailsRelay.value.copy(serviceType = serviceType))
    }

    override fun updateTimeConstraint(timeConstraint: TimeConstraint) {
        applyStopUpdate { it.copy(timeConstraint = timeConstraint) }
        // The time constraint is also written onto the stop itself, so stopStream emits twice for
        // this one change.
        stopRelay.onNext(stopRelay.value.copy(timeConstraint = timeConstraint))
        detailsRelay.onNext(detailsRelay.value.copy(timeConstraint = timeConstraint))
    }

    override fun updateDwellTime(dwellTime: Duration) {
        applyStopUpdate {
            // The stop keeps its dwell time as a Duration
            it.copy(serviceTime = dwellTime as? Duration ?: Duration(dwellTime.longValue()))
        }
        detailsRelay.onNext(detailsRelay.value.copy(dwellTime = dwellTime))
    }

    override fun updatePhoneNumber(phoneNumber: String?) {
        applyStopUpdate { it.copy(phoneNumber = phoneNumber) }
        detailsRelay.onNext(detailsRelay.value.copy(phoneNumber = phoneNumber))
    }

    override fun updateContactName(contactName: String?) {
        applyStopUpdate { it.copy(contactName = contactName) }
        detailsRelay.onNext(detailsRelay.value.copy(contactName = contactName))
    }

    override fun updateNotes(notes: String?) {
        applyStopUpdate { it.copy(notes = notes) }
        detailsRelay.onNext(detailsRelay.value.copy(notes = notes))
    }

    fun applyStopUpdate(updateFunc: (ConsignmentService) -> ConsignmentService) {
        // Builds from the current value, so successive updates add up rather than starting again
        // from the original stop.
        stopRelay.onNext(stopRelay.value.mapPrimaryConsignment(updateFunc))
    }

    override fun cancel() {
        // Completing the stop subject ends the interactor's subscription to this editor.
        stopRelay.onComplete()
        detailsRelay.onComplete()
    }
}
