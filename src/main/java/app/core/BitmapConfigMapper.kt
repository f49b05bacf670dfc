/*
 * Matches the Compose config's int value against each known config and returns the platform config
 * of the same layout.
 */
package app.core

import android.graphics.Bitmap
import androidx.compose.ui.graphics.ImageBitmapConfig

/**
 * Maps a Compose image bitmap config (its int value) to the platform's bitmap config, as
 * BitmapColorSpace.createBitmap needs it (Compose keeps its own mapping internal).
 */
object BitmapConfigMapper {
    @JvmStatic
    fun toBitmapConfig(config: Int): Bitmap.Config = when (config) {
        ImageBitmapConfig.Argb8888.value -> Bitmap.Config.ARGB_8888
        ImageBitmapConfig.Alpha8.value -> Bitmap.Config.ALPHA_8
        ImageBitmapConfig.Rgb565.value -> Bitmap.Config.RGB_565
        ImageBitmapConfig.F16.value -> Bitmap.Config.RGBA_F16
        // Gpu maps to the hardware config, whose pixels live in graphics memory and cannot be
        // drawn into with a software canvas.
        ImageBitmapConfig.Gpu.value -> Bitmap.Config.HARDWARE
        else -> Bitmap.Config.ARGB_8888
    }
}
