/*
 * Draws a button row's contents through a callable that takes the row scope, a composer and a
 * change mask. It first draws the ic_plus painter with a modifier from SizeKt.y and 32 dp. Only
 * when isHighAttention is true does it add a spacer whose modifier comes from SizeKt.C and 12 dp,
 * followed by the add_stops string in the theme's button text style. The flag is fixed at
 * construction, so switching between icon-only and labelled needs a new instance.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.map

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.IconKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier

import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

import app.core.ButtonRowScope
import app.core.DpValue
import app.core.PainterResources
import app.core.Spacers
import app.core.StringResources

/**
 * Content of the add-stops button: the plus icon and, when high attention is requested,
 * a spacer followed by the add-stops label.
 */
internal class AddStopsButtonContent(
    private val isHighAttention: Boolean
) : Function3<ButtonRowScope, Composer, Int, Unit> {

    override fun invoke(rowScope: ButtonRowScope, composer: Composer, changed: Int) {
        with(rowScope) {
            // Drawing is bypassed, with composer.B() called instead, only when changed masked with
            // 81 equals 16 and composer.t() returns true. For example, changed 18 masks to 16 and
            // may take that path, while 17 masks to 17 and always draws.
            if ((changed and 81) != 16 || !composer.t()) {
                if (ComposerKt.M()) {
                    ComposerKt.X(-1251267299, changed, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.map.ActiveManifestMapController.AddStopsButton.<anonymous> (ActiveManifestMapController.kt:604)")
                }
                IconKt.a(
                    PainterResources.painterResource(R.drawable.ic_plus, composer, 0),
                    null,
                    SizeKt.y(Modifier, DpValue.dp(32)),
                    0L,
                    composer,
                    440,
                    8
                )
                if (isHighAttention) {
                    Spacers.spacer(SizeKt.C(Modifier, DpValue.dp(12)), composer, 6)
                    TextKt.b(StringResources.stringResource(R.string.add_stops, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, GarnoFenAppTheme.typography(composer, GarnoFenAppTheme.stable).textStyles().buttonStyle(), composer, 0, 0, 65534)
                }
                if (ComposerKt.M()) {
                    ComposerKt.W()
                }
            } else {
                composer.B()
            }
        }
    }
}
