/*
 * Fetches a row's cell for a header property through the column map. The first element says
 * whether the property maps to a column, and the second is that cell, or null when the row is
 * shorter. So index 5 on a three-cell row gives (true, null), and an absent or null mapping gives
 * (false, null).
 */
package com.garnofen.drive.mpp.flow.main.csvimport.file

import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty

internal class ManifestCsvFileParserParseRowExtractProperty1 (
  private val columnConversionMap: Map<ManifestCsvHeaderProperty, Int?>,
  private val row: List<String>) : (ManifestCsvHeaderProperty) -> Pair<Boolean, String?> {
  override fun invoke(property: ManifestCsvHeaderProperty): Pair<Boolean, String?> {
    val index = columnConversionMap[property]
    return if (index != null) {
      val columnValue = row.getOrNull(index)
      Pair(first = true, second = columnValue)
    } else {
      Pair(false, null)
    }
  }
}
