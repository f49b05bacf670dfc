/*
 * Keeps process-wide manifest upload progress as an immutable ManifestUploadState and publishes
 * every change through a state subject seeded with the initial state. Each setter builds the next
 * state by copying the current one inside updateState, which emits the result and then stores it.
 */
package com.garnofen.drive.mpp.entity.manifest.update

import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable as asStateObservable
import app.core.StateSubjectFactory

object GlobalManifestUploadStatusProvider {

    data class ManifestUploadState(
        val isFirstManifestUploadSuccess: Boolean,
        val pendingStopCountToUpload: Int,
        val totalNumberOfStopsUploaded: Int
    )

    private var state = createInitialState()
    private val stateSubject = StateSubjectFactory.create(state)

    fun setFirstManifestUploadOk() {
        updateState { it.copy(isFirstManifestUploadSuccess = true) }
    }

    fun augmentTotalNumberOfUploadedStops(additionalStops: Int) {
        updateState {
            // For example, 5 stops already uploaded plus 3 more stores 8.
            val totalStops = it.totalNumberOfStopsUploaded + additionalStops
            it.copy(totalNumberOfStopsUploaded = totalStops)
        }
    }

    fun setPendingStopCount(count: Int) {
        updateState { it.copy(pendingStopCountToUpload = count) }
    }

    fun resetState() {
        // Only the field is replaced and the subject is not told, so the next update starts from
        // the initial values.
        state = createInitialState()
    }

    fun observeState() = stateSubject.asStateObservable()

    private fun createInitialState() = ManifestUploadState(
        isFirstManifestUploadSuccess = false,
        pendingStopCountToUpload = 0,
        totalNumberOfStopsUploaded = 0
    )

    private fun updateState(func: (ManifestUploadState) -> ManifestUploadState) {
        val newState = func(state)
        // Observers receive the new state before the field is assigned.
        stateSubject.onNext(newState)
        state = newState
    }
}
