/*
 * Draws the text inside the manifest status pill using two values held in shared references. The
 * text is a string resource id resolved for the current composition, and its style is the theme's
 * body label style with 14 sp values applied through TextStyle.copy. Both references are only read
 * here, never written, so the text reflects whatever they hold when the composer calls invoke.
 */
package com.garnofen.drive.lifecycle.scene.access

import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import kotlin.jvm.internal.Ref

import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

import app.core.Alignment
import app.core.StringResources
import app.core.TextStyle
import app.core.Sp

import kotlin.Unit
import kotlin.jvm.internal.Lambda

/**
 * Ref.ObjectRef is the box Kotlin uses for captured mutable locals, so values assigned to element
 * after this object is built are still seen here.
 */
internal class ManifestStatusPillText(
    private val pillTextRes: Ref.ObjectRef<Int>,
    private val pillTextColor: Ref.ObjectRef<Alignment>,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override operator fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Same skip rule as the list item: the body is bypassed only when the masked change bits
        // equal 0b0010 and the composer is skipping.
        if ((changed and 0b1011) != 0b0010 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -1771661375,
                    changed,
                    -1,
                    "com.garnofen.drive.lifecycle.scene.access.ManifestAccessPageController.ManifestStatusPill.<anonymous> (ManifestAccessPageController.kt:378)",
                )
            }
            // The resource id in pillTextRes.element is resolved through
            // StringResources.stringResource on every run, and pillTextColor.element.value() is
            // passed as the third argument, so both track the references' current contents.
            TextKt.b(
                StringResources.stringResource(pillTextRes.element, composer, 0),
                null,
                pillTextColor.element.value(),
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null, TextStyle.copy(
                    GarnoFenAppTheme.typography(
                        composer,
                        GarnoFenAppTheme.stable).body().label(), 0L,
                    Sp.of(14), null, null, null, null, null, 0L, null, null, null,
                    0L, null, null, null, null, Sp.of(14), null,
                    null, null, null,
                    null, 4128765, null,
                ),
                composer,
                0, 0,
                65530,
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
