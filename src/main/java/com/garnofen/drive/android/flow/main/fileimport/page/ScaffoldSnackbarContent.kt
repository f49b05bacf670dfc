/*
 * Supplies snackbar host content for the page scaffold. Instead of drawing a snackbar, it calls
 * clearSnackbar on the scaffold state each time it composes, and it never reads the
 * SnackbarHostState it receives.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.core.PageScaffoldState

internal class ScaffoldSnackbarContent(
    private val scaffoldState: PageScaffoldState,
) : Function3<SnackbarHostState, Composer, Int, Unit> {
    override operator fun invoke(
        it: SnackbarHostState,
        composer: Composer,
        changed: Int,
    ) {
        // This runs unless the masked changed bits equal 16 and the composer is skipping. A
        // skipped pass leaves the scaffold state untouched.
        if (changed and 81 != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-2129507285, changed, -1, "com.garnofen.drive.android.flow.main.fileimport.page.RefineRowGeocodePageController.PlaceLookupPageFrame.<anonymous> (RefineRowGeocodePageController.kt:118)")
            }
            scaffoldState.clearSnackbar()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
        return
    }
}
