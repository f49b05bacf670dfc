/*
 * Blends two ARGB colours at a leg's start and end fractions and returns the pair.
 */
package app.core

import androidx.core.graphics.ColorUtils

/**
 * The colours of a route leg's arrow texture: the route runs from the start colour to the end
 * colour, and a leg covering the share [from]..[to] of it (0 to 1) is drawn with the two colours
 * found at its ends.
 */
class TextureSizer {
    /**
     * For example, from 0.25 gives a colour a quarter of the way from startColor to endColor, and
     * a to of 1.5 is clamped to 1, which gives endColor.
     */
    fun textureSize(from: Float, to: Float, startColor: Int, endColor: Int): Pair<Int, Int> =
        ColorUtils.blendARGB(startColor, endColor, from.coerceIn(0f, 1f)) to
            ColorUtils.blendARGB(startColor, endColor, to.coerceIn(0f, 1f))

    companion object {
        @JvmField
        val instance = TextureSizer()
    }
}
