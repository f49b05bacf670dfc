package com.garnofen.drive.mpp.flow.main.csvimport.header

/**
 * Represents a Column's header. FileHeader can be either literal or numerical.
 *
 * Literal means the header is a name taken from the file's header line.
 * Numerical means the column is indexed by its position in the spreadsheet.
 */
sealed interface FileHeader {
    /**
     * Null for named headers, so callers can filter out named headers with mapNotNull.
     */
    val columnIndexOrNull: Int?
        get() = (this as? ColumnNumberFileHeader)?.columnIndex

    /**
     * Numerical headers are always usable; a named one is usable only if its name is not blank.
     */
    val isUsable: Boolean
        get() = this !is CustomFileHeader || !name.isBlank()

    val customName: String?
        get() = (this as? CustomFileHeader)?.name

    // Falls back to the "Column N" label for numerical headers
    val displayName: String
        get() = customName
            ?: (this as ColumnNumberFileHeader).defaultLabel

    /**
     * Holds a zero-based index; defaultLabel shows it one-based, so index 0 reads "Column 1".
     */
    data class ColumnNumberFileHeader(val columnIndex: Int) : FileHeader {
        val defaultLabel = "Column ${columnIndex + 1}"
    }

    data class CustomFileHeader(val name: String) : FileHeader
}
