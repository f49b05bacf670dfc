/*
 * Checks the order in which AutomaticQuerySelector hands out geocoding search texts built from one
 * CSV row, and how the row's country changes that order. It also checks that the selector starts
 * over once every text has been given. Each nextQuery() call moves the selector on by one, so
 * queries() records the sequence that repeated callers would see.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.refine

import app.core.CsvRow
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty.ADDRESS_LINE_1
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty.ADDRESS_LINE_2
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty.ADDRESS_LINE_3
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty.CITY
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty.FULL_ADDRESS
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty.POSTCODE
import core.GeocodeSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class AutomaticQuerySelectorTest {

    private fun row(vararg cells: Pair<ManifestCsvHeaderProperty, String>) =
        CsvRow(1, cells.map { it.second }, cells.toMap(), emptyList())

    private fun country(code: String) = object : GeocodeSettings {
        override fun countryCode() = code
    }

    private fun queries(selector: AutomaticQuerySelector, count: Int) = List(count) { selector.nextQuery() }

    private val row = row(
        ADDRESS_LINE_1 to "Flat 2", ADDRESS_LINE_2 to "10 High St, Leeds", CITY to "Leeds",
        POSTCODE to "LS1 4AP", FULL_ADDRESS to "Flat 2, 10 High St", ADDRESS_LINE_3 to "Mill Yard"
    )

    @Test
    fun ukRowsTryTheCityBeforeThePostcodeAndStartOverAtTheEnd() {
        val selector = AutomaticQuerySelector(row, country("GB"))

        assertEquals(
            listOf("Flat 2", "10 High St, Leeds", "Flat 2, Leeds", "Leeds", "LS1 4AP", "Mill Yard", "Flat 2"),
            queries(selector, 7)
        )
    }

    @Test
    fun otherCountriesTryThePostcodeFirstAndShortFragmentsAreSkipped() {
        val selector = AutomaticQuerySelector(
            row(ADDRESS_LINE_1 to "12", ADDRESS_LINE_2 to "Rue Neuve", POSTCODE to "75001", CITY to "Paris"),
            country("FR")
        )

        assertEquals(listOf("Rue Neuve", "75001", "Rue Neuve, Paris", "75001, Paris", "Paris"), queries(selector, 5))
    }

    @Test
    fun aRowWithNothingToSearchGivesNoQuery() {
        val selector = AutomaticQuerySelector(row(ADDRESS_LINE_1 to "1", FULL_ADDRESS to "abc"), country("GB"))

        assertFalse(selector.hasQueries())
        assertNull(selector.nextQuery())
    }
}
