/*
 * Records one failed CSV cell: its row number, header property and name, raw value, error type and
 * a user-ignored flag.
 */
package app.core

import com.garnofen.drive.mpp.flow.main.csvimport.file.CsvRowParsingErrorType
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty

data class CsvRowParsingError(
    val rowNumber: Int,
    val property: ManifestCsvHeaderProperty,
    val errorType: CsvRowParsingErrorType,
    val headerName: String,
    val cellValue: String?,
    val isIgnoredByUser: Boolean,
)
