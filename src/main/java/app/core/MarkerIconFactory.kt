package app.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.core.widget.TextViewCompat

/**
 * Draws a text label as a bitmap for a map marker: the text in a text appearance style, turned by
 * a rotation in quarter turns (0, 90, 180 or 270 degrees clockwise).
 */
class MarkerIconFactory(private val context: Context) {
    private var styleRes = 0
    private var rotation = 0

    /** The text appearance style (R.style) of the label's text. */
    fun setStyle(styleRes: Int) {
        this.styleRes = styleRes
    }

    fun setRotation(degrees: Int) {
        rotation = ((degrees % 360) + 360) % 360
    }

    fun createIcon(text: CharSequence): Bitmap {
        val label = TextView(context)
        if (styleRes != 0) TextViewCompat.setTextAppearance(label, styleRes)
        label.text = text
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        label.measure(unspecified, unspecified)
        val width = label.measuredWidth.coerceAtLeast(1)
        val height = label.measuredHeight.coerceAtLeast(1)
        label.layout(0, 0, width, height)

        // A quarter turn swaps the bitmap's sides; the label's centre stays at the bitmap's centre.
        val sideways = rotation == 90 || rotation == 270
        val bitmap = Bitmap.createBitmap(
            if (sideways) height else width,
            if (sideways) width else height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        canvas.rotate(rotation.toFloat(), bitmap.width / 2f, bitmap.height / 2f)
        canvas.translate((bitmap.width - width) / 2f, (bitmap.height - height) / 2f)
        label.draw(canvas)
        return bitmap
    }
}
