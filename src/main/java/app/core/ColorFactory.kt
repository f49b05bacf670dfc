/*
 * Java cannot use Compose's inline Color class directly, so every method builds a Color and
 * returns its raw ULong bits as a Long. luminance turns those same bits back into a Color.
 */
package app.core

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/**
 * Compose colours for Java callers, as the packed long that a Color holds.
 */
object ColorFactory {
    /** From a packed 0xAARRGGBB value, e.g. 0xFF0000FF for opaque blue. */
    @JvmStatic
    fun fromArgb(argb: Long): Long = Color(argb).value.toLong()

    @JvmStatic
    fun fromArgb(argb: Int): Long = Color(argb).value.toLong()

    @JvmStatic
    fun fromRgba(red: Int, green: Int, blue: Int, alpha: Int): Long = Color(red, green, blue, alpha).value.toLong()

    @JvmStatic
    fun luminance(color: Long): Float = Color(color.toULong()).luminance()

    @JvmStatic
    fun white(): Long = Color.White.value.toLong()

    @JvmStatic
    fun black(): Long = Color.Black.value.toLong()

    /**
     * Unspecified is a marker bit pattern, not a colour that can be drawn.
     */
    @JvmStatic
    fun unspecified(): Long = Color.Unspecified.value.toLong()
}
