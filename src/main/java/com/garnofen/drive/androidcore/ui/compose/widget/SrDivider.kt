/*
 * Draws a divider whose modifier is built from Modifier.Companion through SizeKt.n and then
 * PaddingKt.k with the horizontal padding, colored with GarnoFenAppTheme's divider color. One
 * default bit swaps in Spacing.horizontal(), and a restart lambda calls the function again with
 * the same padding and default.
 */
package com.garnofen.drive.androidcore.ui.compose.widget

import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.DividerKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import app.core.Spacing
import app.core.rn3
import app.core.u93

/**
 * Full-width list separator drawn in the theme's divider color.
 *
 * [horizontalPadding] falls back to [Spacing.horizontal] when bit 1 of [default] is set.
 */
fun listDivider(horizontalPadding: Float, parentComposer: Composer, changed: Int, default: Int) {
    val composer: Composer = parentComposer.q(731959772)
    var padding: Float = horizontalPadding
    val paddingDefaulted: Int = default and 1
    // Changed-flag bookkeeping used to decide whether this call can be skipped.
    val dirty: Int = if (paddingDefaulted != 0) {
        // changed or 6 sets bits 1 and 2, so with bits 0 and 3 of changed clear, dirty and 0xb
        // equals 2; for example changed = 0 gives 6, and 6 and 0xb = 2.
        changed or 6
    } else if ((changed and 0xe) == 0) {
        (if (composer.g(padding)) 4 else 2) or changed
    } else {
        changed
    }
    if ((dirty and 0xb) == 2 && composer.t()) {
        composer.B()
    } else {
        if (paddingDefaulted != 0) {
            // The default is resolved only on the drawing branch, so when composer.B() runs the
            // padding stays exactly as passed.
            padding = Spacing.horizontal()
        }
        if (isTraceInProgress()) {
            traceEventStart(731959772, changed, -1, "com.garnofen.drive.androidcore.ui.compose.widget.ListDivider (SrDivider.kt:13)")
        }
        DividerKt.a(PaddingKt.k(SizeKt.n(Modifier.Companion, 0.0f, 1, null), padding, 0.0f, 2, null), GarnoFenAppTheme.colors(composer, 8).divider(), 0.0f, 0.0f, composer, 0, 12)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
    val scope: rn3? = composer.x()
    if (scope != null) {
        // The restart lambda reuses padding and default, so a defaulted padding is resolved to
        // Spacing.horizontal() again on the restarted call.
        scope.a({ restartComposer: Composer, _: Int ->
            listDivider(padding, restartComposer, u93.a(changed or 1), default)
        })
    }
}
