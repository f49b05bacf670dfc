package app.core

import androidx.compose.ui.text.style.TextForegroundStyle

class BrushStyle (
    /**
     * The [Brush] to paint text with.
     */
    internal val brush: Brush,
    /**
     * The opacity to be applied to the [brush].
     */
    private val alpha: Float
) : TextForegroundStyle {
    /**
     * The opacity applied to the [brush].
     */
    override fun a(): Float = alpha

    /**
     * Always the unspecified color, [BrushStyle] is a foreground text style and has no color
     */
    override fun b(): Long = Color.unspecified()

    /**
     * The brush for this text style
     */
    override fun e(): Brushes? = brush

    /**
     * Return `true` if [other] has the same [brush] and [alpha] associated with it,
     * `false` otherwise.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrushStyle) return false
        if (brush != other.brush) return false
        // compareTo makes a NaN alpha equal to itself and keeps 0.0 and -0.0 apart, which matches
        // Float.hashCode used in hashCode.
        return a().compareTo(other.a()) == 0
    }

    /**
     * Hashes the same two fields equals compares, so equal styles hash alike.
     */
    override fun hashCode(): Int = brush.hashCode() * 31 + a().hashCode()

    override fun toString(): String = "BrushStyle(value=$brush, alpha=${a()})"
}
