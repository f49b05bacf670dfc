/*
 * Holds the parsed rows; rows() returns the same list.
 */
package app.core

/**
 * The rows of a CSV file, read through its header mapping.
 */
data class CsvDocument(val rows: List<CsvRow>) {
    fun rows(): List<CsvRow> = rows
}
