/*
 * A composable navigation icon drawn with the shared back icon, whose IconButton builds an
 * EditStopPageBackClick for the same controller, so a tap opens the edit-stop scene.
 */
package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable

internal class EditStopPageBackIcon(
    private val controller: ImportStopEditStopPageController
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(
            EditStopPageBackClick(controller),
            content = ComposableSingletonsImportStopEditStopPageController.backIcon
        )
    }
}
