/*
 * Shows the saved-address page's back icon as a composable lambda. When recomposition is needed,
 * it draws the page style's back scaffold icon, wired to a navigate-back action on the held
 * controller. Otherwise it skips its group.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

import com.garnofen.drive.androidcore.ui.compose.style.SrPageStyle

internal class SavedAddressContent(
    private val controller: SavedAddressPageController
) : (androidx.compose.runtime.Composer, Int) -> Unit {
    override fun invoke(composer: androidx.compose.runtime.Composer, changed: Int) {
        // Recompose unless the inputs are unchanged and the composer may skip
        if (changed and 0b1011 != 0b0010 || !composer.skipping) {
            // Trace markers are emitted only while a trace is active, and the end call below must
            // pair with this start.
            if (androidx.compose.runtime.isTraceInProgress()) {
                androidx.compose.runtime.traceEventStart(-686641548,changed,-1,"com.garnofen.drive.android.flow.main.inventory.addressbook.SavedAddressPageController.SavedAddressPageFrame.<anonymous>.<anonymous> (SavedAddressPageController.kt:181)")
            }
            // A new action wrapper is built on each recomposition, and invoking it calls
            // controller.navigateBack().
            SrPageStyle.instance.NavigateBackScaffoldIcon(SavedAddressNavigateBackAction(controller), composer, SrPageStyle.defaultFlags shl 3)
            if (androidx.compose.runtime.isTraceInProgress()) {
                androidx.compose.runtime.traceEventEnd()
            }
        } else {
            // Skipping keeps the previously emitted icon without re-running the body.
            composer.skipToGroupEnd()
        }
    }
}
