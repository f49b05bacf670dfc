/*
 * Wraps one IconGenerator in setters that each return the builder so they chain; build then
 * renders a text with every setting applied so far.
 */
package core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.google.maps.android.ui.IconGenerator

/**
 * A text label as a bitmap for a map marker (the territory's side labels), drawn by
 * android-maps-utils' IconGenerator: padding, background, text style and a rotation in degrees.
 */
class LabelBitmapBuilder(context: Context) {
    private val generator = IconGenerator(context)

    /**
     * The same padding goes on all four sides of the label's content.
     */
    fun setPadding(padding: Int) = apply { generator.setContentPadding(padding, padding, padding, padding) }

    fun setBackground(background: Drawable) = apply { generator.setBackground(background) }

    /** The text appearance style (R.style) of the label. */
    fun setTextStyle(styleRes: Int) = apply { generator.setTextAppearance(styleRes) }

    /** The label's rotation, clockwise in degrees (0, 90, 180 or 270). */
    fun setValue(rotation: Int) = apply { generator.setRotation(rotation) }

    /**
     * The generator is reused, so settings from earlier labels carry over to later ones unless
     * they are set again.
     */
    fun build(text: CharSequence): Bitmap = generator.makeIcon(text)
}
