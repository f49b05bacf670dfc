/*
 * Closes the first-line dialog by setting the controller's showFirstLineDialog state to false,
 * leaving the presenter's header-row setting untouched.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import kotlin.jvm.functions.Function0

/**
 * Dismiss the dialog without changing settings.
 */
internal class ToggleFirstLineDismissLambda(
    private val controller: HeaderMappingPageController
) : Function0<Unit> {
    fun dismissToggleDialog() {
        controller.showFirstLineDialog.value = false
    }

    override operator fun invoke() = dismissToggleDialog()
}
