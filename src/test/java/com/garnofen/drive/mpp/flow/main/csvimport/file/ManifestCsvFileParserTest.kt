/*
 * Checks ManifestCsvFileParser, which reads raw rows through a ManifestCsvHeaderConfig that maps
 * file headers to manifest properties. The tests cover named headers, per-cell errors for blank or
 * invalid mapped values, and headers given by column number.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.file

import com.garnofen.drive.mpp.flow.main.csvimport.header.FileHeader.ColumnNumberFileHeader
import com.garnofen.drive.mpp.flow.main.csvimport.header.FileHeader.CustomFileHeader
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderConfig
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty.ADDRESS_LINE_1
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty.CITY
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty.LATITUDE
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty.LONGITUDE
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ManifestCsvFileParserTest {

    /**
     * Four named headers in file order, mapped one to one onto address line, city, latitude and
     * longitude.
     */
    private val header = listOf("Street", "Town", "Lat", "Lng").map { CustomFileHeader(it) }
    private val config = ManifestCsvHeaderConfig.create(
        true,
        mapOf(header[0] to ADDRESS_LINE_1, header[1] to CITY, header[2] to LATITUDE, header[3] to LONGITUDE)
    )

    @Test
    fun rowsAreReadThroughTheHeaderMapping() {
        val document = ManifestCsvFileParser(config).parse(
            header, listOf(listOf("1 High St", "Bristol", "51.45", "-2.58"))
        )

        val row = document.rows().single()
        // Row numbers start at 1 for the first data row.
        assertEquals(1, row.rowNumber())
        assertEquals("1 High St", row.addressLine1())
        assertEquals("Bristol", row.city())
        // Cells come back as their raw strings, not parsed numbers.
        assertEquals("-2.58", row.longitude())
        assertTrue(row.parsingErrors().isEmpty())
    }

    @Test
    fun blankOrOutOfRangeMappedCellsAreRowErrors() {
        // Row one has a blank street and latitude 90, and row two has a longitude that is not a
        // number; the other cells are valid.
        val rows = ManifestCsvFileParser(config).parse(
            header,
            listOf(listOf("", "Bristol", "90", "-2.58"), listOf("2 Mill Rd", "Bath", "51.38", "abc"))
        ).rows()

        // Errors come in column order, street before latitude; the test expects a latitude of 90
        // to be INVALID_VALUE rather than accepted.
        assertEquals(
            listOf(ADDRESS_LINE_1 to CsvRowParsingErrorType.BLANK, LATITUDE to CsvRowParsingErrorType.INVALID_VALUE),
            rows[0].parsingErrors().map { it.property to it.errorType }
        )
        // Each error carries the name of the header its cell came from.
        assertEquals("Lat", rows[0].parsingErrors()[1].headerName)
        assertEquals(listOf(LONGITUDE), rows[1].parsingErrors().map { it.property })
        // The error records its row's number, 2 for the second row.
        assertEquals(2, rows[1].parsingErrors().single().rowNumber)
    }

    @Test
    fun numberedColumnsMapByPosition() {
        // Column numbers are zero-based positions, so column 1 is the second cell and the unmapped
        // column 0 is ignored.
        val numbered = ManifestCsvHeaderConfig.create(false, mapOf(ColumnNumberFileHeader(1) to ADDRESS_LINE_1))
        val row = ManifestCsvFileParser(numbered).parse(
            listOf(ColumnNumberFileHeader(0), ColumnNumberFileHeader(1)), listOf(listOf("x", "9 Quay"))
        ).rows().single()

        assertEquals("9 Quay", row.addressLine1())
        // City has no mapping here, so it reads as null rather than blank.
        assertEquals(null, row.city())
    }
}
