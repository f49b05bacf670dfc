package app.core

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.util.fastCoerceAtMost

/**
 * Ripple drawable that reports itself as projected only while its dirty bounds are queried.
 *
 * @param bounded Whether the ripple is masked by a white layer. An unbounded ripple reports projection while its
 * dirty bounds are queried.
 */
class ProjectedRippleDrawable(
    private val bounded: Boolean
) : RippleDrawable(
    /* color = */ ColorStateList.valueOf(Color.BLACK),
    /* content = */ null,
    /* mask = */ if (bounded) ColorDrawable(Color.WHITE) else null
) {
    private var color: ComposeColor? = null
    private var radius: Int? = null

    fun calculateRippleColor(color: ComposeColor, inputRippleAlpha: Float): ComposeColor {
        // The alpha is doubled before API 28, then capped at 1.
        val rippleAlpha = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // The result is capped at 1 below, so input 0.6 gives 1.0 before API 28 and 0.6 from
            // API 28.
            inputRippleAlpha * 2
        } else {
            inputRippleAlpha
        }

        return color.copy(rippleAlpha.fastCoerceAtMost(1f))
    }

    fun setRippleColor(color: ComposeColor, inputRippleAlpha: Float) {
        val rippleColor = calculateRippleColor(color, inputRippleAlpha)
        // Only update if it hasn't already been computed with this color.
        if (this.color != rippleColor) {
            this.color = rippleColor
            setColor(ColorStateList.valueOf(rippleColor.toArgb()))
        }
    }

    fun setRippleRadius(radius: Int) {
        // Only update if it hasn't already been computed with this radius.
        if (this.radius != radius) {
            this.radius = radius
            RippleRadiusHelper.applyRadius(this, radius)
        }
    }

    private object RippleRadiusHelper {

        fun applyRadius(drawable: RippleDrawable, radius: Int) {
            drawable.radius = radius
        }
    }

    private var inDirtyBoundsQuery: Boolean = false

    // While the dirty bounds of an unbounded ripple are read, the ripple reports itself as projected.
    override fun getDirtyBounds(): Rect {
        if (!bounded) {
            inDirtyBoundsQuery = true
        }
        val bounds = super.getDirtyBounds()
        // Reset for bounded ripples too; the flag is true only while super.getDirtyBounds runs for
        // an unbounded ripple.
        inDirtyBoundsQuery = false
        return bounds
    }

    /**
     * Outside getDirtyBounds this is always false, and a bounded ripple never reports projection.
     */
    override fun isProjected(): Boolean {
        return inDirtyBoundsQuery
    }

    companion object
}
