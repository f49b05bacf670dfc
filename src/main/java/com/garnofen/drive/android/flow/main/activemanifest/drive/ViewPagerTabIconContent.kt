/*
 * Renders a tab icon as a composable function object: invoke gets a painter from
 * PainterResources.painter for the icon resource id, then passes it, the text and a color filter
 * built from contentColor to ImageKt.a. The captured dirty value supplies the flag arguments of
 * both calls.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive

import androidx.compose.foundation.ImageKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

import app.core.ColorFilter
import app.core.PainterResources

internal class ViewPagerTabIconContent(
    private val icon: Int,
    private val dirty: Int,
    private val text: String,
    private val contentColor: Long
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 11) == 2 && composer.t()) {
            composer.B()
        } else {
            if (ComposerKt.M()) {
                ComposerKt.X(1004961380, changed, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.ActiveManifestPageComposer.ViewPagerTabContent.<anonymous> (ActiveManifestPageComposer.kt:449)")
            }
            // Worked example: with dirty = 448, dirty shr 6 and 14 gives 7 and 14 = 6, and (448
            // and 112) or 8 gives 64 or 8 = 72.
            ImageKt.a(PainterResources.painter(icon, composer, dirty shr 6 and 14), text, null, null, null, 0.0f, ColorFilter.a.b(ColorFilter.b, contentColor, 0, 2, null), composer, (dirty and 112) or 8, 60)
            if (ComposerKt.M()) {
                ComposerKt.W()
            }
        }
    }
}
