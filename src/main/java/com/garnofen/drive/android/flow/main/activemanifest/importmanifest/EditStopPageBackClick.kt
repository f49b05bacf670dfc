/*
 * A back-click action that asks the controller's presenter to open the edit-stop scene.
 */
package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

internal class EditStopPageBackClick(
    private val controller: ImportStopEditStopPageController
) : Function0<Unit> {
    override fun invoke() {
        controller.presenter.openEditStopScene()
    }
}
