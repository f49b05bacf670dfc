/*
 * Supplies the navigation slot content: an IconButton showing the shared back icon. Its click runs
 * NavigationClickAction, which calls the controller's onBackPressed.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class NavigationIconContent(
    private val controller: RefineRowGeocodePageController,
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // The button is composed unless the masked changed bits equal 2 while the composer is
        // skipping. For example, changed 0 masks to 0, so the button is built.
        if (changed and 11 != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(123830885, changed, -1, "com.garnofen.drive.android.flow.main.fileimport.page.RefineRowGeocodePageController.PlaceLookupPageFrame.<anonymous>.<anonymous> (RefineRowGeocodePageController.kt:103)")
            }
            // A new NavigationClickAction is created on each composition, bound to the same
            // controller.
            IconButton(onClick = NavigationClickAction(controller), content = `ComposableSingletons$RefineRowGeocodePageControllerKt`.backIcon, composer =
                composer, changed = 24_576, i = 14)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
