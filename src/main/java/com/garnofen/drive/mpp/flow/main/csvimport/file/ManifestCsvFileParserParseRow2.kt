/*
 * Accepts strings longer than one character, so "x" fails and "xy" passes.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.file

internal object ManifestCsvFileParserParseRow2 : (String) -> Boolean {
  override fun invoke(it: String): Boolean = it.length > 1
}
