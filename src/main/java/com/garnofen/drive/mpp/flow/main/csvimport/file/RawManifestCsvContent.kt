/*
 * Holds the parsed rows of a CSV file, with the first row kept and reused both as a header row and
 * as data. Headers, columns and trimmed row lists are each computed lazily, once, from `rows`. The
 * first row sets the column count: shorter later rows yield null cells, and cells beyond that
 * width are dropped.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.file

import com.garnofen.drive.mpp.flow.main.csvimport.header.FileHeader
import com.garnofen.drive.mpp.flow.main.csvimport.header.FileHeader.ColumnNumberFileHeader
import com.garnofen.drive.mpp.flow.main.csvimport.header.FileHeader.CustomFileHeader

data class RawManifestCsvContent(
    /**
     * The entire content of the file, including any header row.
     */
    val rows: List<List<String?>>,
    val columnSeparator: String?
) {
    init {
        // Every view below reads `rows[0]`, so an empty file is rejected here.
        require(rows.isNotEmpty())
    }

    private fun rowsWithoutFirstRow(): List<List<String?>> {
        return if (rows.size > 1) {
            rows.subList(1, rows.size)
        } else {
            listOf()
        }
    }

    private val rowsWithoutFirstRow by lazy { rowsWithoutFirstRow() }

    /**
     * Null cells become empty strings, so `["id", null]` gives "id, ".
     */
    val firstRowAsMessage by lazy { firstRow().map { it ?: "" }.joinToString(", ") }

    private fun firstRow(): List<String?> = rows[0]

    /**
     * A null header cell falls back to the column's numbered label for its index, so each column
     * still gets a name.
     */
    val namedHeaderRow by lazy { rows.first().mapIndexed { index, entry -> CustomFileHeader(entry ?: ColumnNumberFileHeader(index).defaultLabel) } }
    /**
     * If header names repeat, `namedHeaderColumnMap` keeps only the last column with that name,
     * because `toMap` lets later keys win.
     */
    val customHeaderNamesRow by lazy { namedHeaderRow.map(CustomFileHeader::name) }

    /**
     * Values exclude the header row. For rows `[["id","name"],["1"],["2","b","x"]]` this gives
     * `{"id": ["1","2"], "name": [null,"b"]}`, and "x" is dropped.
     */
    private fun namedHeaderColumnMap() = namedHeaderRow.mapIndexed { index, column ->
        column.name to rowsWithoutFirstRow.map { it.getOrNull(index) }
    }.toMap()

    val namedHeaderColumnMap by lazy { namedHeaderColumnMap() }

    private fun columnIndexHeaderRow(): List<ColumnNumberFileHeader> =
        rows.first().mapIndexed { index, _ ->
            ColumnNumberFileHeader(index)
        }

    val columnIndexHeaderRow by lazy { columnIndexHeaderRow() }

    /**
     * Unlike the named map, these columns include the first row. For the example above, `0 ->
     * ["id","1","2"]` and `1 -> ["name",null,"b"]`.
     */
    private fun columns(): Map<Int, List<String?>> {
        return rows[0].mapIndexed { index, _ ->
            index to rows.map { it.getOrNull(index) }
        }.toMap()
    }

    val columns by lazy { columns() }

    fun columnValues(header: FileHeader): List<String?>? = when (header) {
        is CustomFileHeader -> namedHeaderColumnMap[header.name]
        is ColumnNumberFileHeader -> columns[header.columnIndex]
    }

    /**
     * When `headless` is true the first row is left out; pair this with `selectHeaderRow` using
     * the same flag so rows and headers agree.
     */
    fun selectRows(headless: Boolean) = if (headless) {
        rowsWithoutFirstRow
    } else {
        rows
    }

    fun selectHeaderRow(headless: Boolean) = if (headless) {
        namedHeaderRow
    } else {
        columnIndexHeaderRow
    }
}
