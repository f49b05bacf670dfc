/*
 * Click handler that clears one entry's mapping by passing the entry's property and a null column
 * name to the controller's mapping view model.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import app.core.HeaderEntry

class ClearSelectionAction(

    private val controller: HeaderMappingPageController,
    private val entry: HeaderEntry,

    ) : () -> Unit {

    fun clearSelection() {
        val viewModel = controller.getMappingViewModel()

        viewModel.setColumnMapping(
            property = entry.property,
            columnName = null,
        )
    }

    override fun invoke() = clearSelection()

}
