/*
 * Click handler for a header row: it maps propertyToSelectFor to the tapped header's value through
 * the controller's mapping view model.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import com.garnofen.drive.mpp.flow.main.csvimport.header.HeaderFieldItem as HeaderItem
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty

class SelectHeaderAction(

    private val controller: HeaderMappingPageController,
    private val propertyToSelectFor: ManifestCsvHeaderProperty,
    private val header: HeaderItem,

    ) : () -> Unit {

    fun selectHeader() {
        val viewModel = controller.getMappingViewModel()

        viewModel.setColumnMapping(
            property = propertyToSelectFor,
            columnName = header.value,
        )

        // The list is hidden only after the mapping is stored, so a single tap both selects a
        // header and closes the list.
        controller.hideHeaderList()
    }

    override fun invoke() = selectHeader()

}
