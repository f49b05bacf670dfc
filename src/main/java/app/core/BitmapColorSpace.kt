/*
 * Translates color spaces between the Android graphics framework and Compose, so bitmaps can be
 * described and created in either model. Both directions map the same sixteen named spaces one to
 * one. Anything unmatched collapses to sRGB, so an unnamed or custom space does not survive a
 * round trip. fromBitmap feeds a bitmap's own space through fromColorSpace. createBitmap goes the
 * other way via toColorSpace, together with an integer config translated by BitmapConfigMapper.
 */
package app.core

import android.graphics.Bitmap
import android.graphics.ColorSpace
import androidx.compose.ui.graphics.colorspace.ColorSpace as ComposeColorSpace
import androidx.compose.ui.graphics.colorspace.ColorSpaces

object BitmapColorSpace {

    /**
     * A bitmap whose colorSpace is null yields sRGB rather than null, so callers always get a
     * Compose space.
     */
    @JvmStatic
    fun fromBitmap(
        bitmap: Bitmap
    ) = bitmap.colorSpace
        ?.let(::fromColorSpace)
        ?: ColorSpaces.Srgb

    @JvmStatic
    fun fromColorSpace(
        colorSpace: ColorSpace
    ) = when (colorSpace) {
        // Branches are checked in order by equality with the framework's named instances from
        // ColorSpace.get; for example, a Display P3 bitmap maps to ColorSpaces.DisplayP3.
        ColorSpace.get(ColorSpace.Named.SRGB) -> ColorSpaces.Srgb
        ColorSpace.get(ColorSpace.Named.ACES) -> ColorSpaces.Aces
        ColorSpace.get(ColorSpace.Named.ACESCG) -> ColorSpaces.Acescg
        ColorSpace.get(ColorSpace.Named.ADOBE_RGB) -> ColorSpaces.AdobeRgb
        ColorSpace.get(ColorSpace.Named.BT2020) -> ColorSpaces.Bt2020
        ColorSpace.get(ColorSpace.Named.BT709) -> ColorSpaces.Bt709
        ColorSpace.get(ColorSpace.Named.CIE_LAB) -> ColorSpaces.CieLab
        ColorSpace.get(ColorSpace.Named.CIE_XYZ) -> ColorSpaces.CieXyz
        ColorSpace.get(ColorSpace.Named.DCI_P3) -> ColorSpaces.DciP3
        ColorSpace.get(ColorSpace.Named.DISPLAY_P3) -> ColorSpaces.DisplayP3
        ColorSpace.get(ColorSpace.Named.EXTENDED_SRGB) -> ColorSpaces.ExtendedSrgb
        ColorSpace.get(ColorSpace.Named.LINEAR_EXTENDED_SRGB) -> ColorSpaces.LinearExtendedSrgb
        ColorSpace.get(ColorSpace.Named.LINEAR_SRGB) -> ColorSpaces.LinearSrgb
        ColorSpace.get(ColorSpace.Named.NTSC_1953) -> ColorSpaces.Ntsc1953
        ColorSpace.get(ColorSpace.Named.PRO_PHOTO_RGB) -> ColorSpaces.ProPhotoRgb
        ColorSpace.get(ColorSpace.Named.SMPTE_C) -> ColorSpaces.SmpteC
        else -> ColorSpaces.Srgb
    }

    /**
     * Passes null for the display metrics argument, while width, height and hasAlpha go straight
     * to the framework call.
     */
    @JvmStatic
    fun createBitmap(
        width: Int,
        height: Int,
        config: Int,
        hasAlpha: Boolean,
        colorSpace: ComposeColorSpace
    ): Bitmap = Bitmap.createBitmap(
        null,
        width,
        height,
        config.let(BitmapConfigMapper::toBitmapConfig),
        hasAlpha,
        colorSpace.let(BitmapColorSpace::toColorSpace)
    )

    /**
     * Inverse of fromColorSpace for the sixteen named spaces; any other Compose space is created
     * as sRGB.
     */
    @JvmStatic
    fun toColorSpace(
        colorSpace: ComposeColorSpace
    ): ColorSpace = ColorSpace.get(
        when (colorSpace) {
            ColorSpaces.Srgb -> ColorSpace.Named.SRGB
            ColorSpaces.Aces -> ColorSpace.Named.ACES
            ColorSpaces.Acescg -> ColorSpace.Named.ACESCG
            ColorSpaces.AdobeRgb -> ColorSpace.Named.ADOBE_RGB
            ColorSpaces.Bt2020 -> ColorSpace.Named.BT2020
            ColorSpaces.Bt709 -> ColorSpace.Named.BT709
            ColorSpaces.CieLab -> ColorSpace.Named.CIE_LAB
            ColorSpaces.CieXyz -> ColorSpace.Named.CIE_XYZ
            ColorSpaces.DciP3 -> ColorSpace.Named.DCI_P3
            ColorSpaces.DisplayP3 -> ColorSpace.Named.DISPLAY_P3
            ColorSpaces.ExtendedSrgb -> ColorSpace.Named.EXTENDED_SRGB
            ColorSpaces.LinearExtendedSrgb -> ColorSpace.Named.LINEAR_EXTENDED_SRGB
            ColorSpaces.LinearSrgb -> ColorSpace.Named.LINEAR_SRGB
            ColorSpaces.Ntsc1953 -> ColorSpace.Named.NTSC_1953
            ColorSpaces.ProPhotoRgb -> ColorSpace.Named.PRO_PHOTO_RGB
            ColorSpaces.SmpteC -> ColorSpace.Named.SMPTE_C
            else -> ColorSpace.Named.SRGB
        }
    )
}
