/*
 * Snackbar host content for the overview page: when it is not skipped, it calls the scaffold
 * state's hostState() between optional trace markers.
 */
package com.garnofen.drive.android.flow.main.manifestreview

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.core.PageScaffoldState

internal class OverviewPageSnackbarHost(private val scaffoldState: PageScaffoldState) :
    (SnackbarHostState, Composer, Int) -> Unit {

    override fun invoke(sb: SnackbarHostState, composer: Composer, i: Int) {
        // Skips only if the bits masked by 0x51 equal 16 and the composer can skip: i=16 skips,
        // but i=17 runs.
        if ((i and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The start and end markers use the same trace check, so they are either both emitted
            // or both left out.
            if (isTraceInProgress()) {
                traceEventStart(1531048057, i, -1, "com.garnofen.drive.android.flow.main.manifestreview.ManifestOverviewPageComposer.OverviewPage.<anonymous> (ManifestOverviewPageComposer.kt:136)")
            }
            scaffoldState.hostState()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
