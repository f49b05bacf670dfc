/*
 * Edits one manifest stop, sending each update to an ExistingStopEditor once a stop is bound, or
 * to a PendingStopEditor before that, and pushing the changed StopState to subscribers of
 * result(). bindStop applies the pending edits to the given stop, saves it to the repository,
 * republishes state from the saved stop and installs the existing editor by compare-and-set, so
 * later updates act on the stored stop. create binds at once; createNew starts unbound.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.ServiceType
import com.garnofen.drive.mpp.flow.main.activemanifest.editstop.ExistingStopEditor
import com.garnofen.drive.mpp.flow.main.activemanifest.editstop.PendingStopEditor
import com.badoo.reaktive.observable.Observable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class ManifestStopEditor private constructor(
    private val manifest: ManifestRepository,
    private val activityId: ActivityId,
    stopState: StopState
) : ResultProvider {
    private val stateSubject = StateSubjectFactory.create(stopState)
    @Volatile
    private var existingEditor: ExistingStopEditor? = null
    private val pendingEditor = PendingStopEditor()

    /**
     * Assigning null is ignored, so the time constraint cannot be cleared through this property.
     */
    var location: TimeConstraint?
        get() = state.timeConstraint
        set(value) { value?.let { updateTimeConstraint(it) } }

    override fun updateServiceType(value: ServiceType) {
        (existingEditor ?: pendingEditor).updateServiceType(value)
        stateSubject.onNext(state.copy(serviceType = value))
    }

    override fun updateTimeConstraint(value: TimeConstraint) {
        (existingEditor ?: pendingEditor).updateTimeConstraint(value)
        stateSubject.onNext(state.copy(timeConstraint = value))
    }

    override fun updateDwellTime(value: Duration) {
        (existingEditor ?: pendingEditor).updateAddress(value)
        stateSubject.onNext(state.copy(dwellTime = value))
    }

    override fun updatePhoneNumber(value: String?) {
        (existingEditor ?: pendingEditor).updatePhoneNumber(value)
        stateSubject.onNext(state.copy(phoneNumber = value))
    }

    override fun updateContactName(value: String?) {
        (existingEditor ?: pendingEditor).updateContactName(value)
        stateSubject.onNext(state.copy(contactName = value))
    }

    override fun updateNotes(value: String?) {
        (existingEditor ?: pendingEditor).updateNotes(value)
        stateSubject.onNext(state.copy(notes = value))
    }

    /**
     * Relies on the subject holding a value; it is seeded with the constructor's StopState.
     */
    val state: StopState
        get() = stateSubject.value!!

    override val stop: Stop?
        get() = existingEditor?.stop

    override fun result(): Observable<StopState> = stateSubject

    @JvmName("getActivityId")
    fun getActivityId(): ActivityId = activityId

    fun bindStop(stop: Stop) {
        // Loops until the compare-and-set succeeds; if another thread installed an editor first,
        // the next pass sees it and only confirms it, so pending edits are saved only while no
        // editor is present.
        while (true) {
            val prevValue = existingEditor
            var editor = prevValue
            if (editor == null) {
                val updatedStop = pendingEditor.applyToStop(stop)
                manifest.save(updatedStop)
                stateSubject.onNext(StopState.fromStop(updatedStop))
                editor = ExistingStopEditor(stop.id.value, manifest)
            }
            if (editorUpdater.compareAndSet(this, prevValue, editor)) {
                break
            }
        }
    }

    companion object {
        /**
         * Binding right away saves the stop through a pending editor that has no edits yet, then
         * switches to direct edits.
         */
        fun create(manifest: ManifestRepository, stop: Stop) =
            ManifestStopEditor(
                manifest,
                ActivityId(stop.id.value),
                StopState.fromStop(stop)
            ).apply { bindStop(stop) }

        fun createNew(
            manifest: ManifestRepository,
            serviceInfo: AssignmentInfo,
            activityId: ActivityId,
            address: AddressInfo
        ) = ManifestStopEditor(
            manifest,
            activityId,
            StopState(
                activityId = activityId,
                serviceType = serviceInfo.serviceType,
                addressInfo = address,
                dwellTime = serviceInfo.dwellTime
            )
        )

        /**
         * Updates the volatile existingEditor field atomically by its name, so renaming that field
         * breaks this lookup when the companion initializes.
         */
        private val editorUpdater =
            AtomicReferenceFieldUpdater.newUpdater(
                ManifestStopEditor::class.java,
                ExistingStopEditor::class.java,
                "existingEditor"
            )
    }
}
