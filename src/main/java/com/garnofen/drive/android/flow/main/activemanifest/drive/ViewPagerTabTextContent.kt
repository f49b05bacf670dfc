/*
 * Renders a tab label as a composable function object: invoke derives a style from
 * SrForm.baseTextStyle, passing Sp.of(15) as the second argument to TextStyle.c. It then hands
 * text, contentColor and that style to TextKt.b, and takes that call's flag argument from the
 * captured dirty value.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive

import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

import com.garnofen.drive.androidcore.ui.compose.widget.form.SrForm

import app.core.Sp
import androidx.compose.ui.text.TextStyle

internal class ViewPagerTabTextContent(
    private val text: String,
    private val contentColor: Long,
    private val dirty: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 11) == 2 && composer.t()) {
            composer.B()
        } else {
            if (ComposerKt.M()) {
                ComposerKt.X(-1593982557, changed, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.ActiveManifestPageComposer.ViewPagerTabContent.<anonymous> (ActiveManifestPageComposer.kt:440)")
            }
            // The style is rebuilt on every call that reaches this branch; nothing caches it
            // between recompositions.
            val textStyle = TextStyle.c(SrForm.baseTextStyle, 0L, Sp.of(15), null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 0L, null, null, null, null, null, 4194301, null)
            // The flag argument keeps only the bits that survive dirty shr 3 and 14; for example,
            // dirty = 48 gives 6 and 14 = 6, while dirty = 8 gives 1 and 14 = 0.
            TextKt.b(text, null, contentColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, dirty shr 3 and 14, 0, 65530)
            if (ComposerKt.M()) {
                ComposerKt.W()
            }
        }
    }
}
