/*
 * A plain holder: nothing checks that the table came from those bytes with that delimiter, and
 * getManifestContent returns content unchanged.
 */
package app.core

import com.garnofen.drive.mpp.flow.main.csvimport.file.RawManifestCsvContent

/**
 * A CSV file read with one delimiter: its name, the delimiter, the parsed table and the file's
 * bytes as read.
 */
class ParseResult(
    val fileName: String,
    val delimiter: String,
    val content: RawManifestCsvContent,
    val rawContent: ByteArray,
) {
    fun getManifestContent(): RawManifestCsvContent = content
}
