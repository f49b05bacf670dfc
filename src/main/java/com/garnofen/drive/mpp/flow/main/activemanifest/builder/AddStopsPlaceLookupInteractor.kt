/*
 * Drives adding stops from place suggestions. Query results and suggestion removal go through
 * queryHandler. Each accepted suggestion becomes an AddStopViaPlaceSuggestionProcess, announced on
 * observeProcesses. A new stop editor is bound in eventPublisher straight away; when the process
 * yields a stop, that stop becomes the latest stop and is bound into the editor. cancel clears the
 * query, disposes pending result subscriptions and completes the process stream.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.builder

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.profile.subscription.ProductServiceLevel
import com.garnofen.drive.mpp.flow.main.addressfinder.PlaceLookupQueryHandler
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import app.core.AddressInfo
import app.core.AssignmentInfo
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import com.badoo.reaktive.disposable.plusAssign
import app.core.ManifestRepository
import app.core.ManifestStopEditor
import app.core.PlaceGeocoder
import app.core.AddressFinderEvent
import app.core.StopSource
import app.core.SubjectFactory
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable
import com.badoo.reaktive.observable.Observable

class AddStopsPlaceLookupInteractor(private val scope: ManifestRepository,
                                    private val eventPublisher: ManifestBuilderEventPublisher,
                                    private val queryHandler: PlaceLookupQueryHandler,
                                    private val geocoder: PlaceGeocoder,
                                    private val stopBuilder: WaypointToStopBuilder,
                                    private val levelProvider: () -> ProductServiceLevel,
                                    private val addressBookLookup: StopSource,
                                    private val editorContext: AssignmentInfo)
    : Cancellable {

    private val disposables = CompositeDisposable()
    private val processSubject = SubjectFactory.create<AddStopViaPlaceSuggestionProcess>()

    /**
     * levelProvider is read on every call, so the answer follows the current level: FREE gives
     * false, STANDARD gives true.
     */
    fun isStandardServiceLevel() = when(levelProvider()) {
        ProductServiceLevel.FREE -> false
        ProductServiceLevel.STANDARD -> true
    }

    val observeProcesses: CommonObservable<AddStopViaPlaceSuggestionProcess>
        get() = processSubject.asCommonObservable()

    fun getQueryState(): Observable<AddressFinderEvent> {
        return queryHandler.observeResults()
    }

    /**
     * Removal works by resubmitting the suggested place id to queryHandler as a query.
     */
    fun removeSuggestion(suggestedPlaceId: String) {
        queryHandler.submitQuery(suggestedPlaceId)
    }

    /**
     * Suggestion becomes a process; UI can subscribe to process states. The resulting stop is published through the
     * event publisher and bound to the new stop editor
     */
    fun addPlaceSuggestionAsNewStop(readyForGeocoding: AddressInfo): AddStopViaPlaceSuggestionProcess {
        // One fresh UUID serves as both the process's place id and the editor's ActivityId. A
        // geocoded stop and its editor therefore share an id.
        val entityId = EntityId.generateUuid()
        val process = AddStopViaPlaceSuggestionProcess.create(entityId,
                                                              readyForGeocoding,
                                                              geocoder,
                                                              stopBuilder,
                                                              addressBookLookup)
        // The process is announced before its editor is bound. Restarting the query handler resets
        // the search once a suggestion is chosen.
        processSubject.onNext(process)
        queryHandler.restart()

        val stopEditor = ManifestStopEditor.createNew(manifest = scope,
                                                   serviceInfo = editorContext,
                                                   activityId = ActivityId(entityId),
                                                   address = readyForGeocoding)
        // The editor is bound with only the address, before any stop exists. The stop is attached
        // later, when the process succeeds.
        eventPublisher.bindEditor(stopEditor)
        // Failures are swallowed here, so a failed lookup leaves the editor without a stop. UI
        // subscribers still receive the failure through the process's own observeResult.
        disposables += process.observeResult()
                .subscribeIgnoringErrors("ASPLI-apsans") { stop ->
                    eventPublisher.setLatestStop(stop)
                    stopEditor.bindStop(stop)
                }

        return process
    }

    /**
     * Completing processSubject ends observeProcesses for all subscribers; pending result
     * subscriptions are disposed.
     */
    override fun cancel() {
        // Disposing before completing ensures no stop result reaches eventPublisher or an editor
        // after cancel.
        queryHandler.clear()
        disposables.dispose()
        processSubject.onComplete()
    }
}
