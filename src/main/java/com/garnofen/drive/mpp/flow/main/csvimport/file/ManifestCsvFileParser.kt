/*
 * Parses the data rows of a CSV file into CsvRows, using a header-to-property map that is computed
 * once for each file. For each cell lookup, the row's extractor gives a pair: whether the property
 * is mapped, and the cell's value. Each row keeps its raw cells, a value for every property and a
 * list of errors. Only the four validated properties can produce errors.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.file

import app.core.CsvDocument
import app.core.CsvRow
import app.core.CsvRowParsingError
import com.garnofen.drive.mpp.flow.main.csvimport.header.FileHeader
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderConfig
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty

/**
 * Turns the rows of a CSV file into a document of rows keyed by the properties the header config
 * maps. A mapped address or coordinate cell that is blank or out of range gives the row a parsing
 * error; unmapped properties are never checked.
 */
internal class ManifestCsvFileParser(private val config: ManifestCsvHeaderConfig) {

    fun parse(headerRow: List<FileHeader>, rows: List<List<String>>): CsvDocument {
        // Built once from the header row and shared by every row; it maps each property to the
        // index of its column in headerRow.
        val columnConversionMap = config.mapColumnsToProperties(headerRow)
        // Row numbers are 1-based positions among the data rows.
        return CsvDocument(rows.mapIndexed { index, row -> parseRow(index + 1, headerRow, columnConversionMap, row) })
    }

    private fun parseRow(
        rowNumber: Int,
        headerRow: List<FileHeader>,
        columnConversionMap: Map<ManifestCsvHeaderProperty, Int>,
        row: List<String>,
    ): CsvRow {
        val extractProperty = ManifestCsvFileParserParseRowExtractProperty1(columnConversionMap, row)
        // Every property in the enum gets a key, mapped or not, so readers can look any property
        // up without a missing key.
        val properties = ManifestCsvHeaderProperty.values().associateWith { extractProperty(it).second }
        val parsingErrors = validators.mapNotNull { (property, isValid) ->
            val (isMapped, value) = extractProperty(property)
            // For example, a mapped LATITUDE cell that is blank gives BLANK, a non-blank cell its
            // validator rejects gives INVALID_VALUE, and an unmapped LONGITUDE gives no error at
            // all.
            val errorType = when {
                !isMapped -> null
                value.isNullOrBlank() -> CsvRowParsingErrorType.BLANK
                !isValid(value) -> CsvRowParsingErrorType.INVALID_VALUE
                else -> null
            }
            errorType?.let {
                // An error is only built for a mapped property, so its column index is looked up
                // here to name the error by that header's display name.
                val headerName = headerRow[columnConversionMap.getValue(property)].displayName
                CsvRowParsingError(rowNumber, property, it, headerName, value, false)
            }
        }
        return CsvRow(rowNumber, row, properties, parsingErrors)
    }

    /**
     * The order of this list sets the order of the parsing errors in each row.
     */
    private val validators: List<Pair<ManifestCsvHeaderProperty, (String) -> Boolean>> = listOf(
        ManifestCsvHeaderProperty.FULL_ADDRESS to ManifestCsvFileParserParseRow1,
        ManifestCsvHeaderProperty.ADDRESS_LINE_1 to ManifestCsvFileParserParseRow2,
        ManifestCsvHeaderProperty.LATITUDE to ManifestCsvFileParserParseRow3,
        ManifestCsvHeaderProperty.LONGITUDE to ManifestCsvFileParserParseRow4,
    )
}
