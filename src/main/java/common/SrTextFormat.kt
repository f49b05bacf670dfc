/*
 * Pure string helpers plus the one font family that every style in SrTypography uses.
 */
package common

import androidx.compose.ui.text.font.FontFamily

/**
 * The form's text conventions: its font family, and how titles and input labels are written
 * (a title starts with a capital letter; a label is the text without surrounding blanks).
 */
object SrTextFormat {
    val fontFamily: FontFamily = FontFamily.Default

    /**
     * Only the first character changes: "stop details" becomes "Stop details", and an empty string
     * stays empty.
     */
    fun title(text: String): String = text.replaceFirstChar { it.titlecase() }

    /**
     * Removes only leading and trailing whitespace; blanks inside the text stay.
     */
    fun label(text: String): String = text.trim()
}
