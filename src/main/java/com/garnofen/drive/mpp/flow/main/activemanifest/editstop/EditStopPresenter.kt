/*
 * Forwards stop edits to the current Keyed editor and republishes that editor's results as the
 * observable stop. startEditing must come first: it stores the editor, resets the flag f and
 * subscribes to the editor's result stream, whose values go into stopSubject; before that, update
 * calls skip the editor. Each update method forwards its value and then sets f to 1, while
 * startEditing, cancel and openEditStopScene set it back to 0. The time-bound updates read the
 * other bound from the last emitted stop and fall back to TimeConstraint.none() before the first
 * one.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.editstop

import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.Duration2
import app.core.OptionalValue
import com.badoo.reaktive.observable.map
import app.core.Keyed
import app.core.TimeConstraint
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.badoo.reaktive.observable.Observable
import app.core.Pair2
import app.core.ResultProvider
import app.core.StateSubjectFactory
import app.core.StopEditHandler
import app.core.StopEditorFlags
import app.core.StopState
import com.garnofen.drive.mpp.entity.manifest.model.ServiceType
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestScene
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequest
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.util.log.Axe
import com.garnofen.drive.mpp.util.time.LocalTime
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class EditStopPresenter(private val sceneHandler: Function1<ActiveManifestSceneRequest, Unit>) : StopEditHandler, Cancellable {
    private val stateHolder = StopEditorFlags(false, false)
    /**
     * Stored as Any and cast to Keyed on each use, so the ResultProvider passed to startEditing
     * must also implement Keyed or the cast throws; null until then.
     */
    @Volatile
    private var editor: Any? = null
    /**
     * Each startEditing adds one result subscription, and all of them are disposed together only
     * in cancel.
     */
    private val pendingUpdates = CompositeDisposable()
    /**
     * Starts empty, so getCurrentStop and observeStop give null until the editor's first result
     * arrives.
     */
    private val stopSubject = StateSubjectFactory.create<OptionalValue<StopState?>>(OptionalValue.empty())

    // Set to 1 after an edit and back to 0 on start, dispose or leaving the scene; updated through stateUpdater
    @Volatile
    private var f: Int = 0
    override fun getStateHolderValue(): StopEditorFlags {
        return stateHolder
    }

    companion object {
        /**
         * Works on the volatile Int field named f by reflection; renaming or retyping f makes this
         * fail when the companion is initialised.
         */
        private val stateUpdater =
            AtomicIntegerFieldUpdater.newUpdater(EditStopPresenter::class.java, "f")
    }

    fun getCurrentStop(): StopState? {
        // The subject holds OptionalValue values; orNull gives null for the empty initial value
        // and for a null stop.
        val currentResult = stopSubject.value
        return currentResult.orNull()
    }

    fun observeStop(): Observable<StopState?> {
        return CommonObservable(stopSubject).map { it.orNull() }
    }

    /**
     * With no editor, or no waypoint on its stop, nothing is sent to sceneHandler and only a log
     * line is written.
     */
    fun navigateToWaypoint() {
        val ed = editor as Keyed?
        val wp: Waypoint? = ed?.stop?.waypoint
        if (wp != null) {
            sceneHandler.invoke(
                ActiveManifestSceneRequest.SaveAddress(
                    Pair2.fromWaypoint(wp)))
        } else {
            Axe.logger.log("EditStop_SAIAB-w-NOT_SET")
        }
    }

    fun startEditing(e: ResultProvider) {
        editor = e
        var i: Int
        // Retries until the swap from the value just read succeeds, so f ends at 0 whatever it
        // held; the update methods use the same loop to set 1.
        do {
            i = f
        } while (!stateUpdater.compareAndSet(this, i, 0))
        pendingUpdates.add(e.result().subscribeIgnoringErrors("EdStPr-EdSVS") {
                emitStop(it)
            })
    }

    /**
     * The flag is set to 1 even when no editor exists and the address went nowhere.
     */
    override fun updateAddress(addr: Duration2) {
        val ed = editor as Keyed?
        ed?.updateAddress(addr)

        var i: Int
        do {
            i = f
        } while (!stateUpdater.compareAndSet(this, i, 1))
    }

    override fun updatePhoneNumber(phone: String) {
        val ed = editor as Keyed?
        ed?.updatePhoneNumber(phone)

        var i: Int
        do {
            i = f
        } while (!stateUpdater.compareAndSet(this, i, 1))
    }

    override fun updateContactName(name: String) {
        val ed = editor as Keyed?
        ed?.updateContactName(name)

        var i: Int
        do {
            i = f
        } while (!stateUpdater.compareAndSet(this, i, 1))
    }

    override fun updateNotes(notes: String) {
        val ed = editor as Keyed?
        ed?.updateNotes(notes)

        var i: Int
        do {
            i = f
        } while (!stateUpdater.compareAndSet(this, i, 1))
    }

    override fun updateStartTime(startTime: LocalTime) {
        val ed = editor as Keyed?
        if (ed != null) {
            // The other time bound is kept from the latest emitted stop; if none exists yet,
            // TimeConstraint.none() is the base.
            val currentStop = getCurrentStop()
            // Example: the last stop has earliest 08:00 and latest 17:00; a start of 09:00 sends
            // the range 09:00 to 17:00, keeping the latest bound.
            val existingTc = currentStop?.timeConstraint ?: TimeConstraint.none()
            val updatedTc = existingTc.copy(earliestTime = startTime)
            ed.updateTimeConstraint(updatedTc)
        }

        var i: Int
        do {
            i = f
        } while (!stateUpdater.compareAndSet(this, i, 1))
    }

    override fun updateEndTime(endTime: LocalTime) {
        val ed = editor as Keyed?
        if (ed != null) {
            // Mirror of updateStartTime: only latestTime is replaced, and the earliest bound comes
            // from the last emitted stop.
            val currentStop = getCurrentStop()
            val existingTc = currentStop?.timeConstraint ?: TimeConstraint.none()
            val updatedTc = existingTc.copy(latestTime = endTime)
            ed.updateTimeConstraint(updatedTc)
        }

        var i: Int
        do {
            i = f
        } while (!stateUpdater.compareAndSet(this, i, 1))
    }

    /**
     * All three fields are written in turn, so a null argument is passed on to the editor rather
     * than leaving that field unchanged.
     */
    fun updateContactDetails(phone: String?, name: String?, notes: String?) {
        val ed = editor as Keyed?
        if (ed != null) {
            ed.updatePhoneNumber(phone)
            ed.updateContactName(name)
            ed.updateNotes(notes)
        }

        var i: Int
        do {
            i = f
        } while (!stateUpdater.compareAndSet(this, i, 1))
    }

    /**
     * Replaces both bounds at once, unlike updateStartTime and updateEndTime.
     */
    fun updateTimeConstraint(tc: TimeConstraint) {
        val ed = editor as Keyed?
        ed?.updateTimeConstraint(tc)

        var i: Int
        do {
            i = f
        } while (!stateUpdater.compareAndSet(this, i, 1))
    }

    override fun updateServiceType(serviceType: ServiceType) {
        val ed = editor as Keyed?
        ed?.updateServiceType(serviceType)

        var i: Int
        do {
            i = f
        } while (!stateUpdater.compareAndSet(this, i, 1))
    }

    override fun clearState() {
    }

    /**
     * Completing the subject ends every observeStop stream; f returns to 0 last.
     */
    override fun cancel() {
        pendingUpdates.dispose()
        stopSubject.onComplete()

        var i: Int
        do {
            i = f
        } while (!stateUpdater.compareAndSet(this, i, 0))
    }

    /**
     * Returning to the edit-stop scene also clears f back to 0.
     */
    override fun openEditStopScene() {
        sceneHandler.invoke(
            ActiveManifestSceneRequest.NavigateBackwards(
                ActiveManifestScene.EDIT_STOP))

        var i: Int
        do {
            i = f
        } while (!stateUpdater.compareAndSet(this, i, 0))
    }

    private fun emitStop(js: StopState?) {
        stopSubject.onNext(OptionalValue.of(js))
    }
}
