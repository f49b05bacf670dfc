/*
 * Done action: asks the controller's view model to save the stop.
 */
package com.garnofen.drive.android.flow.main.manifest

private class EditStopDoneClick(private val controller: BaseEditStopPageController) : () -> Unit{
    override fun invoke() {
        controller.viewModel.save()
    }
}
