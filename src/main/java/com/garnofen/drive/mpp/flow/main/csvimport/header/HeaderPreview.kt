package com.garnofen.drive.mpp.flow.main.csvimport.header

/**
 * A few sample values of one column, with the counts of all and of blank cells in it.
 */
data class HeaderPreview(
    val values: List<IndexedHeaderValue>,
    val sampleCount: Int,
    val emptySampleCount: Int,
)

/**
 * A cell value with its one-based position in the column.
 */
data class IndexedHeaderValue(
    val index: Int,
    val value: String,
)
