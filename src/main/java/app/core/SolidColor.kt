/*
 * Paints a brush with a single solid color. The requested alpha is folded into the color rather
 * than into the paint, and any shader is cleared so the flat color shows. Equality and hashing
 * depend only on the color.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "SEALED_INHERITOR_IN_DIFFERENT_MODULE", "SEALED_INHERITOR_IN_DIFFERENT_PACKAGE")
package app.core

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush as ForegroundStyle
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint as DrawPaint

class SolidColor(val value: Color) : ForegroundStyle() {
    override fun applyTo(size: Size, paint: DrawPaint, alpha: Float) {
        paint.alpha = 1.0f
        // With a color alpha of 0.5 and a requested alpha of 0.4, the paint gets color alpha 0.2
        // while paint.alpha stays 1.
        paint.color = if (alpha != 1.0f) {
            value.copy(alpha = value.alpha * alpha)
        } else {
            value
        }
        // A leftover shader would draw over the color, so any shader is removed.
        if (paint.shader != null) {
            paint.shader = null
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SolidColor) return false

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = "SolidColor(value=$value)"
}
