package com.garnofen.drive.mpp.flow.main.csvimport.header

import app.core.SchedulerProvider
import com.badoo.reaktive.scheduler.trampolineScheduler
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

    private val inline = object : SchedulerProvider {
        override fun main() = trampolineScheduler
        override fun single() = trampolineScheduler
        override fun network() = trampolineScheduler
        override fun computation() = trampolineScheduler
        override fun newThread() = trampolineScheduler
        override fun io() = trampolineScheduler
    }

    private val presenter = HeaderMappingPresenter(AndroidCsvFileImportNavigator(inline) {})

    @Test
    fun theDriverProceedsOnceAnAddressColumnIsMapped() {
        presenter.onProceed()
        assertNotNull(presenter.viewState.value.errorMessage)

        presenter.setMapping(LATITUDE, CustomFileHeader("Lat"))
        assertFalse(presenter.viewState.value.isMandatoryAddressMappingComplete)

        presenter.setMapping(ADDRESS_LINE_1, CustomFileHeader("Street"))
        assertTrue(presenter.viewState.value.isMandatoryAddressMappingComplete)
        assertNull(presenter.viewState.value.errorMessage)
        presenter.onProceed()
        assertNull(presenter.viewState.value.errorMessage)
    }
}
