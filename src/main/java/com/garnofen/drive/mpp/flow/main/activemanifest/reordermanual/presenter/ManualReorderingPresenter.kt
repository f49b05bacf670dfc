/*
 * Drives the manual stop reordering screen by publishing an optional view state that stays empty
 * until showSnapshot maps a manifest snapshot into it. commitReorder has the host build a
 * RouteReorderProcess and folds each of its results into the state's reorder field, while reset
 * drops those subscriptions and returns reorder to idle. Apart from showSnapshot and the clearing
 * paths, every update copies the current state and does nothing when it is empty, so a snapshot
 * must be shown first.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.reordermanual.presenter

import com.badoo.reaktive.observable.doOnAfterError
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import com.garnofen.drive.mpp.flow.main.activemanifest.reordermanual.service.RouteReorderProcess
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.OptionalValue
import app.core.ManualReorderingModelMapper
import app.core.ManualReorderingViewState
import app.core.ReorderProgress
import app.core.StateSubjectFactory
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable

class ManualReorderingPresenter(
        private val host: ReorderHost
) {
    interface ReorderHost {
        fun createProcess(activityIds: List<ActivityId>): RouteReorderProcess
        fun discardEdits()
    }

    private val mapper = ManualReorderingModelMapper()

    /**
     * Empty means nothing is shown, and cancel and resetState both return it to empty.
     */
    private val state = StateSubjectFactory.create(OptionalValue.empty<ManualReorderingViewState>())
    fun observeState() = state.asCommonObservable()

    private val disposables = CompositeDisposable()

    /**
     * Clears only the finishedByError flag and keeps the other reorder progress fields.
     */
    fun showStops() {
        val currentState = state.value.orNull()
        if (currentState != null) {
            state.onNext(OptionalValue.of(
                    currentState.copy(
                            reorder = currentState.reorder.copy(
                                    finishedByError = false
                            )
                    )
            ))
        }
    }

    fun commitReorder(orderedActivityIds: List<ActivityId>) {
        val process = host.createProcess(orderedActivityIds)

        // Subscriptions stay in disposables until reset clears them.
        disposables.add(
                process.observeResults()
                        .doOnAfterError {
                            // When the result stream errors, the reorder field becomes failed, but
                            // only if a state is present.
                            val recentState = state.value.orNull()
                            if (recentState != null) {
                                state.onNext(OptionalValue.of(
                                        recentState.copy(reorder = ReorderProgress.failed())
                                ))
                            }
                        }
                        .subscribeIgnoringErrors("MAREPRE-OBST") {
                            // Every emitted ReorderResult is converted by
                            // ReorderProgress.fromResult and replaces only the reorder field.
                            val updatedReorderState = ReorderProgress.fromResult(it)
                            val result = state.value.orNull()
                            if (result != null) {
                                state.onNext(OptionalValue.of(
                                        result.copy(reorder = updatedReorderState)
                                ))
                            }
                        }
        )
    }

    fun cancel() {
        host.discardEdits()
        resetState()
    }

    fun resetState() {
        state.onNext(OptionalValue.empty())
    }

    fun showSnapshot(snapshot: ManifestSnapshot) {
        val updatedEndTimeList = mapper.map(snapshot)

        state.onNext(OptionalValue.of(updatedEndTimeList))
    }

    fun reset() {
        // Disposing first stops a still running process from overwriting the idle state with a
        // later result.
        disposables.clear()

        val currentState = state.value.orNull()
        if (currentState != null) {
            state.onNext(OptionalValue.of(
                    currentState.copy(
                            reorder = ReorderProgress.idle()
                    )
            ))
        }
    }
}
