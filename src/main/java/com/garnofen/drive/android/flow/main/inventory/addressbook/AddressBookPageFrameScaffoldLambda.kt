/*
 * Supplies the snackbar slot content of the address book page scaffold. Each call either skips
 * itself or runs its body between optional trace events.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class AddressBookPageFrameScaffoldLambda(
    private val scaffoldState: ScaffoldState,
) : Function3<SnackbarHostState, Composer, Int, Unit> {
    override fun invoke(snackbarState: SnackbarHostState, composer: Composer, changed: Int) {
        // The body is skipped only when the changed flags show no new input and the composer
        // allows skipping. Any other case runs it again.
        if ((changed and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The trace begin and end calls are both guarded by the same check, so they stay
            // paired while a trace is running.
            if (isTraceInProgress()) {
                traceEventStart(
                    -207863538,
                    changed,
                    -1,
                    "com.garnofen.drive.android.flow.main.inventory.addressbook.AddressBookPageScene.AddressBookPageFrame.<anonymous> (AddressBookPageController.kt:171)"
                )
            }
            scaffoldState.snackbarHostState
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
