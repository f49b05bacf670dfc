package app.core

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.text.TextRange

/**
 * Maps between whole-text (root) and paragraph coordinates: characters shift by startIndex, lines
 * by startLineIndex, and vertical positions by top.
 */
data class ParagraphInfo(
    val paragraph: ParagraphLayout,

    /**
     * The index of the first character of the [paragraph].
     */
    val startIndex: Int,

    /**
     * The index after the last character of the [paragraph].
     */
    val endIndex: Int,

    /**
     * The index of the first line of the [paragraph].
     */
    var startLineIndex: Int,


    /**
     * The end line index of the [paragraph].
     */
    var endLineIndex: Int,

    /**
     * The vertical position of the top of the [paragraph].
     */
    var top: Float,

    /**
     * The vertical position of the bottom of the [paragraph].
     */
    var bottom: Float,

    ) {

    /**
     * The number of characters the [paragraph] has.
     */
    val length: Int
        get() = endIndex - startIndex

    /** Translates the [rect] down by [top].*/
    fun rect2ParagraphCoordinates(
        rect: Rect
    ): Rect = rect.translate(Offset(0f, top))

    /** Translates the [path] down by [top] and returns it.*/
    fun path2ParagraphCoordinates(path: Path): Path {
        path.translate(Offset(0f, top))
        // Returns the same path object that was passed in.
        return path
    }

    /**
     * Clamps to startIndex..endIndex first, so the result is in 0..length; e.g. start 10, end 20,
     * index 25 gives 10.
     */
    fun characterIndex2ParagraphCoordinates(characterIndex: Int) =
        characterIndex.coerceIn(
            startIndex,
            endIndex
        ) - startIndex

    /**
     * Despite the name, both ends are shifted into root coordinates by adding startIndex.
     */
    fun characterRange2ParagraphCoordinates(range: TextRange) =
        TextRange(
            characterIndex2Root(range.start),
            characterIndex2Root(range.end)
        )

    /**
     * Only y is shifted; x is the same in root and paragraph coordinates.
     */
    fun offset2Paragraph(offset: Offset): Offset =
        Offset(
            offset.x,
            offset.y - top
        )

    fun characterIndex2Root(characterIndex: Int) = characterIndex + startIndex

    fun lineIndex2Paragraph(lineIndex: Int) = lineIndex - startLineIndex

    fun lineIndex2Root(lineIndex: Int) = lineIndex + startLineIndex

    fun vPosition2Paragraph(position: Float) = position - top

    fun vPosition2Root(position: Float) = position + top
}
