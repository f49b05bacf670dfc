package app.core

import okhttp3.Headers
import okio.BufferedSource

/** Reads a sequence of header fields. */
internal class HeaderReader(private val source: BufferedSource) {
    /**
     * One byte budget of 256 KiB is shared by every line this reader reads, capping the whole
     * header block.
     */
    private var headerLimit = HEADER_LIMIT.toLong()

    fun readHeaders(): Headers {
        val result = Headers.Builder()
        while (true) {
            val line = readLine()
            // An empty line ends the header block.
            if (line.isEmpty()) break
            // Split at the first colon after the first character; a line without a usable name
            // is dropped, as the public Headers.Builder takes no empty names.
            val colon = line.indexOf(':', 1)
            if (colon != -1) {
                result.addUnsafeNonAscii(line.substring(0, colon), line.substring(colon + 1).trim())
            }
        }
        return result.build()
    }

    fun readLine(): String {
        // readUtf8LineStrict throws EOFException when no line end occurs within the remaining
        // budget.
        val result = source.readUtf8LineStrict(headerLimit)
        headerLimit -= result.length.toLong()
        return result
    }

    companion object {
        private const val HEADER_LIMIT = 256 * 1024
    }
}
