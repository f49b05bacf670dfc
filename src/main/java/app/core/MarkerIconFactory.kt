/*
 * Renders marker label bitmaps with one IconGenerator, whose style and rotation stay set across
 * calls.
 */
package app.core

import android.content.Context
import android.graphics.Bitmap
import com.google.maps.android.ui.IconGenerator

/** The map markers' icon maker: android-maps-utils' IconGenerator. */
typealias MarkerIconGenerator = IconGenerator

/**
 * A text label as a bitmap for a map marker, drawn by an IconGenerator without its bubble: the
 * text in a text appearance style, turned by a rotation (0, 90, 180 or 270 degrees clockwise).
 */
class MarkerIconFactory(context: Context) {
    /**
     * A null background removes the default bubble frame, so only the text is drawn.
     */
    private val generator = IconGenerator(context).apply { setBackground(null) }

    /** The text appearance style (R.style) of the label's text. */
    fun setStyle(styleRes: Int) = generator.setTextAppearance(styleRes)

    fun setRotation(degrees: Int) = generator.setRotation(degrees)

    /**
     * Uses whichever style and rotation were set last, so set them before creating icons that
     * depend on them.
     */
    fun createIcon(text: CharSequence): Bitmap = generator.makeIcon(text)
}
