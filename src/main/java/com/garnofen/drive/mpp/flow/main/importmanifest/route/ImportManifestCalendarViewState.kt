/*
 * An immutable snapshot read through getters. The presenter builds each new one with copy,
 * changing one field at a time, so all other fields carry over.
 */
package com.garnofen.drive.mpp.flow.main.importmanifest.route

import app.core.DaySummary
import app.core.ResultState

/**
 * The earlier manifests offered for import, grouped by day (latest first), with the state of the
 * last calendar batch and of the last manifest download (null when there is none to show), and
 * how many stops have been imported so far.
 */
data class ImportManifestCalendarViewState(
    private val manifestDates: List<DaySummary>,
    private val manifestSnapshotState: ResultState?,
    private val manifestBatchState: ResultState?,
    private val importedStopCount: Int,
) {
    fun manifestDates(): List<DaySummary> = manifestDates

    fun manifestSnapshotState(): ResultState? = manifestSnapshotState

    fun manifestBatchState(): ResultState? = manifestBatchState

    /**
     * Starts at 0 and grows by each count passed to onImported.
     */
    fun importedStopCount(): Int = importedStopCount
}
