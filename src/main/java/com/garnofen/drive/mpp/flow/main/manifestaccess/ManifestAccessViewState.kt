/*
 * Holds an immutable snapshot of the manifest access screen, which the presenter replaces with
 * modified copies. empty() is the starting value, with no manifests, no calendar start and no
 * loading states.
 */
package com.garnofen.drive.mpp.flow.main.manifestaccess

import app.core.ResultState
import app.core.DaySummary
import app.core.ScheduleDate

data class ManifestAccessViewState(
    val manifestList: List<DaySummary>,
    val earliestLoadedManifestDate: ScheduleDate?,
    val manifestListLoadingState: ResultState?,
    val selectedManifestLoadingState: ResultState?,
) {
    companion object {
        fun empty(): ManifestAccessViewState {
            return ManifestAccessViewState(
                manifestList = emptyList(),
                earliestLoadedManifestDate = null,
                manifestListLoadingState = null,
                selectedManifestLoadingState = null
            )
        }
    }

}
