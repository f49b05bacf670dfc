/*
 * Holds the selected and content colours for an outlined image, with value equality over both
 * colours.
 */
package app.core

import androidx.compose.ui.graphics.Color

class OutlinedImageStyle(
    val selectedColor: Color,
    val contentColor: Color,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OutlinedImageStyle) return false

        if (selectedColor != other.selectedColor) return false
        if (contentColor != other.contentColor) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the two colour hashes with the usual multiplier of 31, covering the same fields
        // that equals compares.
        var result = selectedColor.hashCode()
        result = 31 * result + contentColor.hashCode()
        return result
    }

    override fun toString(): String {
        return "OutlinedImageStyle(selectedColor=$selectedColor, contentColor=$contentColor)"
    }
}
