/*
 * Holds either a parse result or raw bytes, never both, because only the two factories can build
 * it.
 */
package app.core

/**
 * The outcome of reading a picked file as CSV (CsvFileImporter.detectAndParse): the parsed file, or
 * for a failure the file's bytes as read, so that they can still be handed on.
 */
class ImportResult private constructor(
    private val result: ParseResult?,
    private val rawContent: ByteArray?,
) {
    /**
     * The parsed file; null for a failure.
     */
    fun get(): ParseResult? = result

    /**
     * The file's bytes as read, for a failure and a success alike.
     */
    fun getRawBytes(): ByteArray? = rawContent ?: result?.rawContent

    companion object {
        /**
         * For a success, getRawBytes falls back to the parse result's own bytes.
         */
        fun success(result: ParseResult): ImportResult = ImportResult(result, null)

        /**
         * For a failure, get returns null while getRawBytes still gives the bytes passed here.
         */
        fun failure(rawContent: ByteArray): ImportResult = ImportResult(null, rawContent)
    }
}
