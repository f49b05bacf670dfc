/*
 * Supplies the scaffold's body as a composable lambda that takes a snackbar host state. When
 * recomposition is needed, it runs the stored scaffold state's content; otherwise it skips its
 * group.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

import app.core.ScaffoldState

internal class SavedAddressScaffoldContent(
    private val scaffoldState: ScaffoldState
) : (androidx.compose.material.SnackbarHostState, androidx.compose.runtime.Composer, Int) -> Unit {
    override fun invoke(snackbarHostState: androidx.compose.material.SnackbarHostState, composer: androidx.compose.runtime.Composer, changed: Int) {
        // Recompose unless the inputs are unchanged and the composer may skip
        if (changed and 0b1010001 != 0b0010000 || !composer.skipping) {
            // Tracing runs only while a trace is active, so the start here and the end below are
            // always checked under the same condition.
            if (androidx.compose.runtime.isTraceInProgress()) {
                androidx.compose.runtime.traceEventStart(1457427438,changed,-1,"com.garnofen.drive.android.flow.main.inventory.addressbook.SavedAddressPageController.SavedAddressPageFrame.<anonymous> (SavedAddressPageController.kt:206)")
            }
            scaffoldState.content()
            if (androidx.compose.runtime.isTraceInProgress()) {
                androidx.compose.runtime.traceEventEnd()
            }
        } else {
            // Skipping keeps the previously composed body without calling content again.
            composer.skipToGroupEnd()
        }
    }
}
