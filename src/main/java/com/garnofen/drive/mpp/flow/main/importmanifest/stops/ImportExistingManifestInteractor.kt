/*
 * Holds one editable import session built from a snapshot of another manifest, and gives the
 * presenter its stops, selection actions, stop editors and save or cancel. loadSnapshot must run
 * first: it clears the per-session counters, subscriptions and the set of address IDs taken from
 * the active manifest, then creates the StopEditSession and emits the snapshot's entity ID on the
 * state subject. Most accessors dereference the session with !!, so they throw before a load;
 * isLoaded reports whether one has happened. Each stop editor feeds its edits back into the
 * session on the main scheduler and adds to the edit count sent with the save event. finishImport
 * leaves the scene and emits an empty state.
 */
package com.garnofen.drive.mpp.flow.main.importmanifest.stops

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.observeOn
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager
import com.garnofen.drive.mpp.flow.main.importmanifest.rib.ImportExistingManifestScene
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.util.log.Axe
import com.garnofen.drive.mpp.util.time.TimeFactory
import app.core.Analytics
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.EventTracker
import core.ImportExistingManifestListener
import app.core.ImportManifestProvider
import app.core.SchedulerProvider
import core.SnapshotMapper
import app.core.Stop
import core.StopEditSession
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable
import com.badoo.reaktive.subject.behavior.BehaviorSubject
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import app.core.OptionalValue
import com.garnofen.drive.mpp.entity.manifest.model.EntityId

/**
 * Manages the import stops sub flow lifecycle.
 */
class ImportExistingManifestInteractor(
    private val schedulers: SchedulerProvider,
    private val timeFactory: TimeFactory,
    private val router: ImportManifestProvider,
    private val listener: ImportExistingManifestListener,
    private val manifestManager: ManifestManager
) : Cancellable {

    /**
     * Holds the subscriptions to stop editors; clearing it on each load and on cancel stops old
     * editors from writing into a newer session.
     */
    private val disposables = CompositeDisposable()

    /**
     * Null until the first loadSnapshot and never reset afterwards, so isLoaded stays true once a
     * snapshot has been loaded.
     */
    @Volatile
    private var session: StopEditSession? = null

    /**
     * Starts empty so subscribers see "nothing loaded" at once; it carries the loaded snapshot's
     * entity ID until finishImport empties it again.
     */
    private val stateRelay = BehaviorSubject<OptionalValue<EntityId>>(OptionalValue.empty())

    /** Address IDs of the active manifest's stops, used to mark stops that already exist there. */
    private val originalStopIds = mutableSetOf<String>()

    /** Source manifest ID reported in analytics. */
    @Volatile
    private var sourceManifestId: String? = null

    /** Number of stop edits; [EDIT_COUNT_UPDATER] looks this field up by name. */
    @Volatile
    private var n: Int = 0

    fun stateObservable(): Observable<OptionalValue<EntityId>> = stateRelay.asCommonObservable()

    /**
     * Loads a snapshot into a new editable session.
     */
    fun loadSnapshot(snapshot: ManifestSnapshot) {
        sourceManifestId = snapshot.entityIdValue
        n = 0
        disposables.clear()
        originalStopIds.clear()
        // Read from the manifest manager once per load, so stops added to the active manifest
        // later are not marked until the next load.
        originalStopIds.addAll(manifestManager.stops.map { it.waypoint.geocoderExternalId })

        val editableSnapshot = SnapshotMapper.toEditable(snapshot)
        session = StopEditSession(
            now = timeFactory.now(),
            manifestId = snapshot.id,
            editableStops = editableSnapshot.stops()
        )
        // Emitted last, so a subscriber that rebuilds its view on this value already finds the new
        // session in place.
        stateRelay.onNext(OptionalValue.of(snapshot.entityId))
    }

    val stops: List<Stop>
        get() = session!!.stops()

    val editedStops: List<Stop>
        get() = session!!.editedStops()

    fun canImport(): Boolean = session!!.canImport()

    fun isLoaded(): Boolean = session != null

    /**
     * Returns true if the stop's address already belongs to a stop of the active manifest.
     */
    fun isOriginalStop(stop: Stop): Boolean {
        // Only the geocoder external ID is compared, so a stop at the same address counts as
        // original even if its other fields differ.
        return originalStopIds.contains(stop.waypoint.geocoderExternalId)
    }

    fun importAll() = session!!.importAll()

    fun importStop(id: String) = session!!.importStop(id)

    fun skipStop(id: String) = session!!.skipStop(id)

    fun skipAll() = session!!.skipAll()

    /**
     * Each call adds a new subscription, so editing the same stop twice leaves both editors
     * connected until the disposables are cleared.
     */
    fun createStopEditor(id: String): ImportStopEditor {
        val editedStop = session!!.getStop(id)
        val stopEditor = ImportStopEditor(editedStop)
        disposables.add(
            stopEditor.stopStream()
                .observeOn(schedulers.main())
                .subscribeIgnoringErrors("ImExMaIn-CSE") { stop ->
                    logStopEdit(stop)
                    // Runs after logStopEdit, which must compare the edit with the session's stop
                    // before this update replaces it.
                    session!!.update(stop)
                }
        )
        return stopEditor
    }

    fun saveImport() {
        // The size of session.stops(), the same list the presenter counts as selected, is both
        // logged and passed to the listener.
        val importedCount = session!!.stops().size
        // A failure while building or sending the analytics event is only logged, so the save
        // below still runs.
        try {
            EventTracker.INSTANCE.logUser(
                "importStopsFromManifest_save",
                Analytics.fromPairs(
                    "activeManifestId" to manifestManager.getActiveManifestId(),
                    "sourceManifestId" to (sourceManifestId ?: "null"),
                    "importedStopCount" to importedCount,
                    "editedStopCount" to n
                )
            )
        } catch (e: Exception) {
            Axe.logger.log("ImExMaIn-faslurk; ${Axe.stackTraceOf(e)}")
        }
        // Saving comes before onImported and finishImport, so the listener is told the count only
        // after the manifest manager has the stops.
        session!!.save(manifestManager)
        listener.onImported(importedCount)
        finishImport()
    }

    fun editStopForImport() {
        router.navigate(ImportExistingManifestScene.EditStopForImport)
    }

    fun cancelImport() {
        finishImport()
    }

    fun finishImport() {
        router.onSceneExit(ImportExistingManifestScene.ImportStopsFromManifest)
        stateRelay.onNext(OptionalValue.empty())
    }

    private fun logStopEdit(updatedStop: Stop) {
        try {
            // The count goes up before the equality check, so an emission equal to the session's
            // stop, such as the editor's replayed first value, is counted as well.
            EDIT_COUNT_UPDATER.incrementAndGet(this@ImportExistingManifestInteractor)
            val sessionStop = session!!.getStop(updatedStop.idValue)
            // Only a real change is logged; each flag compares one field of the session's stop
            // with the edited stop.
            if (updatedStop != sessionStop) {
                EventTracker.INSTANCE.logUser(
                    "importStopsFromManifest_editStop",
                    Analytics.fromPairs(
                        "stopId" to sessionStop.id,
                        "isTimeCommitChanged" to (sessionStop.timeConstraint != updatedStop.timeConstraint),
                        "isTimeCommitAdded" to (!sessionStop.timeConstraint.isSet && updatedStop.timeConstraint.isSet),
                        "isDwellTimeChanged" to (sessionStop.primaryConsignment.serviceTime != updatedStop.primaryConsignment.serviceTime),
                        "isPhoneNumberChanged" to (sessionStop.primaryConsignment.phoneNumber != updatedStop.primaryConsignment.phoneNumber),
                        "isContactNameChanged" to (sessionStop.primaryConsignment.contactName != updatedStop.primaryConsignment.contactName),
                        "isNotesChanged" to (sessionStop.primaryConsignment.notes != updatedStop.primaryConsignment.notes)
                    )
                )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Only drops the editor subscriptions; the session and the state subject are left as they are.
     */
    override fun cancel() {
        disposables.clear()
    }

    private companion object {
        /**
         * The updater finds the field by the name "n" and needs it to be a volatile Int of this
         * class, so renaming or retyping the field makes this call throw.
         */
        private val EDIT_COUNT_UPDATER = AtomicIntegerFieldUpdater.newUpdater(
            ImportExistingManifestInteractor::class.java,
            "n"
        )
    }
}
