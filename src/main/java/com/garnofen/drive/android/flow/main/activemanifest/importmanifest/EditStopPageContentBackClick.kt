/*
 * A second back action with the same effect, opening the edit-stop scene through the controller's
 * presenter.
 */
package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

internal class EditStopPageContentBackClick(
    private val controller: ImportStopEditStopPageController
) : Function0<Unit> {
    override fun invoke() {
        controller.presenter.openEditStopScene()
    }
}
