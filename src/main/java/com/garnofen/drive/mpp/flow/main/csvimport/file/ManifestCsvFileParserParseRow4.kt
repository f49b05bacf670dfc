/*
 * Accepts values that, once trimmed, parse as numbers strictly between -180 and 180: "-179.9"
 * passes and "180" fails.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.file

internal object ManifestCsvFileParserParseRow4 : (String) -> Boolean {
  override fun invoke(value: String): Boolean {
    val parsed = value.trim().toDoubleOrNull()
    return parsed != null && parsed > -180.0 && parsed < 180.0
  }
}
