/*
 * One parsed row whose cells are keyed by header property. The accessors read the mapped cells,
 * and id and label both come from the row number. alternativeNames drops absent and blank texts,
 * so a blank full address and a third line of "Unit 4" give just ["Unit 4"].
 */
package app.core

import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty

/**
 * One data row of a CSV file: its raw cells, the cells of the mapped properties and the parsing
 * errors found in them. [rowNumber] is 1-based among the data rows.
 */
data class CsvRow(
    val rowNumber: Int,
    val values: List<String>,
    val properties: Map<ManifestCsvHeaderProperty, String?>,
    val parsingErrors: List<CsvRowParsingError>,
) {
    /** Identifies the row among the file's rows. */
    val id: String
        get() = rowNumber.toString()

    /**
     * Row 3 has id and label "3"; rowNumber() returns the same number as an Int.
     */
    fun rowNumber(): Int = rowNumber

    /** How reports name the row: its number. */
    val label: String
        get() = id

    fun parsingErrors(): List<CsvRowParsingError> = parsingErrors

    /**
     * Each accessor returns null when the property was not mapped or its cell is held as null.
     */
    fun fullAddress(): String? = properties[ManifestCsvHeaderProperty.FULL_ADDRESS]

    fun addressLine1(): String? = properties[ManifestCsvHeaderProperty.ADDRESS_LINE_1]

    fun addressLine2(): String? = properties[ManifestCsvHeaderProperty.ADDRESS_LINE_2]

    fun city(): String? = properties[ManifestCsvHeaderProperty.CITY]

    fun postcode(): String? = properties[ManifestCsvHeaderProperty.POSTCODE]

    fun latitude(): String? = properties[ManifestCsvHeaderProperty.LATITUDE]

    fun longitude(): String? = properties[ManifestCsvHeaderProperty.LONGITUDE]

    /** Other address texts of the row to search by: the full address and the third line. */
    fun alternativeNames(): List<String> =
        listOfNotNull(fullAddress(), properties[ManifestCsvHeaderProperty.ADDRESS_LINE_3]).filter { it.isNotBlank() }
}
