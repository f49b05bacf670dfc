/*
 * Accepts values that, once trimmed, parse as numbers strictly between -90 and 90: " 45.5 " passes
 * and "90" fails.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.file

internal object ManifestCsvFileParserParseRow3 : (String) -> Boolean {
  override fun invoke(value: String): Boolean {
    val parsed = value.trim().toDoubleOrNull()
    return parsed != null && parsed > -90.0 && parsed < 90.0
  }
}
