package app.core

/**
 * Reads numbers typed into imported files.
 */
object NumberParser {
    /** The number in [text] (surrounding blanks ignored), or null when it is not a finite number. */
    fun parseDoubleOrNull(text: String): Double? = text.trim().toDoubleOrNull()?.takeIf { it.isFinite() }
}
