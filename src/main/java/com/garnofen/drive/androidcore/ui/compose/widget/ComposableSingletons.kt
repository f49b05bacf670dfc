/*
 * Holds three lambda-valued properties, each built once by x80.c from a fixed integer key, the
 * flag false and a lambda over a Composer and a changed mask. Each lambda either ends at
 * composer.B() or wraps a single SrScaffold icon call between optional trace events. Two of them
 * take an unused cj3 first parameter and the middle one does not.
 */
package com.garnofen.drive.androidcore.ui.compose.widget

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.core.cj3
import app.core.x80

/**
 * Memoized composable lambdas used by the scaffold's navigation buttons.
 */
object `ComposableSingletons$SrScaffoldKt` {

    /**
     * Button content that draws the back icon.
     */
    val SrScaffold_nav_button_icon_backLambda1: Function3<cj3, Composer, Int, Unit> = x80.c(-1494419326, false, { _: cj3, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.t()) {
            // Reached only when changed and 0x51 (bits 0, 4 and 6) equals 16 and composer.t() is
            // true, so no icon is drawn; for example changed = 18 gives 18 and 0x51 = 16 and can
            // end here, while changed = 17 always draws.
            composer.B()
        } else {
            if (isTraceInProgress()) {
                // The trace key repeats the x80.c key, and this start is matched by the
                // traceEventEnd below only while isTraceInProgress() stays true for both checks.
                traceEventStart(-1494419326, changed, -1, "com.garnofen.drive.androidcore.ui.compose.widget.ComposableSingletons\$SrScaffoldKt.lambda-1.<anonymous> (SrScaffold.kt:79)")
            }
            SrScaffold.BackButtonIcon(null, composer, 48, 1)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    })

    /**
     * Content that draws the dismiss icon.
     */
    val SrScaffold_nav_button_icon_backLambda1_1: Function2<Composer, Int, Unit> = x80.c(-113758980, false, { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.t()) {
            // The mask 0xb keeps bits 0, 1 and 3, so this branch needs the masked value 2, for
            // example changed = 6 (6 and 0xb = 2), together with composer.t() being true.
            composer.B()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-113758980, changed, -1, "com.garnofen.drive.androidcore.ui.compose.widget.ComposableSingletons\$SrScaffoldKt.lambda-2.<anonymous> (SrScaffold.kt:102)")
            }
            SrScaffold.DismissButtonIcon(null, composer, 48, 1)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    })

    /**
     * Button content that draws the back icon.
     */
    val SrScaffold_top_app_bar_titleLambda1: Function3<cj3, Composer, Int, Unit> = x80.c(1159781808, false, { _: cj3, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.t()) {
            composer.B()
        } else {
            if (isTraceInProgress()) {
                // Draws the same back icon as the first property, but under its own key and trace
                // label.
                traceEventStart(1159781808, changed, -1, "com.garnofen.drive.androidcore.ui.compose.widget.ComposableSingletons\$SrScaffoldKt.lambda-3.<anonymous> (SrScaffold.kt:147)")
            }
            SrScaffold.BackButtonIcon(null, composer, 48, 1)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    })
}
