/*
 * Checks that HeaderMappingPresenter lets the driver proceed only once an address column is
 * mapped, using an AndroidCsvFileImportNavigator on inline schedulers.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.header

import com.garnofen.drive.android.flow.main.fileimport.AndroidCsvFileImportNavigator
import com.garnofen.drive.mpp.flow.main.csvimport.header.FileHeader.CustomFileHeader
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty.ADDRESS_LINE_1
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty.LATITUDE
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class HeaderMappingPresenterTest {

    private val presenter = HeaderMappingPresenter(AndroidCsvFileImportNavigator(inlineSchedulers) {})

    @Test
    fun theDriverProceedsOnceAnAddressColumnIsMapped() {
        // Proceeding with nothing mapped sets an error message.
        presenter.onProceed()
        assertNotNull(presenter.viewState.value.errorMessage)

        presenter.setMapping(LATITUDE, CustomFileHeader("Lat"))
        // A latitude mapping alone does not complete the mandatory address mapping.
        assertFalse(presenter.viewState.value.isMandatoryAddressMappingComplete)

        presenter.setMapping(ADDRESS_LINE_1, CustomFileHeader("Street"))
        assertTrue(presenter.viewState.value.isMandatoryAddressMappingComplete)
        // Mapping the address line clears the earlier error, and proceeding then raises none.
        assertNull(presenter.viewState.value.errorMessage)
        presenter.onProceed()
        assertNull(presenter.viewState.value.errorMessage)
    }
}
