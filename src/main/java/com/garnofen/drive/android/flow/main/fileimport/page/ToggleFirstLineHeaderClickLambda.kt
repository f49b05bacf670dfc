/*
 * Hides the first-line dialog and tells the presenter the opposite of the header-row flag captured
 * at construction.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import kotlin.jvm.functions.Function0

/**
 * Toggle the first line header setting and dismiss the dialog.
 */
internal class ToggleFirstLineHeaderClickLambda(
    private val controller: HeaderMappingPageController,
    private val isCurrentlyNamedHeaders: Boolean
) : Function0<Unit> {
    fun toggleFirstLineHeader() {
        controller.showFirstLineDialog.value = false
        // Captured true always sends false, whatever the current setting.
        controller.presenter.setHasHeaderRow(!isCurrentlyNamedHeaders)
    }

    override operator fun invoke() = toggleFirstLineHeader()
}
