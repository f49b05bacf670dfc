/*
 * Shows a dialog through AndroidDialog_androidKt.a whose body is a surface filled with a color and
 * sized from the configuration's screenWidthDp, with the caller's content inside that surface. The
 * outer function folds the default mask and the per-argument comparisons into dirty. It then
 * either ends at composer.B() or resolves the color and emits the dialog, and afterwards registers
 * a restart lambda on the scope from composer.x(). Both nested lambdas come from x80.b with their
 * own keys, and each forwards only a slice of dirty to the call it makes.
 */
package com.garnofen.drive.androidcore.ui.compose.widget

import android.content.res.Configuration
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.SurfaceKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.window.AndroidDialog_androidKt
import app.core.h82
import app.core.ip0
import app.core.rn3
import app.core.u93
import app.core.x80

/**
 * Full-screen dialog: a surface sized from the device's screen width that hosts [content].
 *
 * When bit 4 of [default] is set, [surfaceColor] is replaced by the theme's surface color.
 */
fun fullScreenDialog(
    onDismissRequest: () -> Unit,
    content: (Composer, Int) -> Unit,
    surfaceColor: Long,
    parentComposer: Composer,
    changed: Int,
    default: Int
) {
    val composer: Composer = parentComposer.q(1625243029)
    var color: Long = surfaceColor
    // Changed-flag bookkeeping used to decide whether this call can be skipped.
    var dirty: Int
    if ((default and 1) != 0) {
        // With default and 1 set, changed or 6 fills bits 1 and 2 of the onDismissRequest slot
        // without consulting composer.l.
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        dirty = (if (composer.l(onDismissRequest)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((default and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composer.l(content)) 32 else 16)
    }
    if ((changed and 0x380) == 0) {
        // The color slot becomes 256 only when the color is not defaulted and composer.j returns
        // true, otherwise 128, so a defaulted color never sets 256.
        dirty = dirty or (if ((default and 4) == 0 && composer.j(color)) 256 else 128)
    }
    // 0x2db keeps bits 0, 1, 3, 4, 6, 7 and 9, and 146 = 2 + 16 + 128 means every slot holds its
    // low marker; dirty = 146 with composer.t() true ends at composer.B().
    if ((dirty and 0x2db) == 146 && composer.t()) {
        composer.B()
    } else {
        composer.p()
        // When bit 0 of changed is set, as in restart calls, and composer.E() is false, the passed
        // color is kept; otherwise a defaulted color is read from h82 below.
        if ((changed and 1) != 0 && !composer.E()) {
            composer.B()
            if ((default and 4) != 0) {
                // Clearing 0x380 drops the color slot, so the surface call receives 0 in those
                // bits for a defaulted color.
                dirty = dirty and 0x380.inv()
            }
        } else if ((default and 4) != 0) {
            color = h82.a.a(composer, h82.b).n()
            dirty = dirty and 0x380.inv()
        }
        composer.O()
        if (isTraceInProgress()) {
            traceEventStart(1625243029, dirty, -1, "com.garnofen.drive.androidcore.ui.compose.widget.SrDialogFullScreenDialog (SrDialog.kt:15)")
        }
        AndroidDialog_androidKt.a(
            onDismissRequest,
            null,
            x80.b(composer, -1909956834, true, { dialogComposer: Composer, dialogChanged: Int ->
                if ((dialogChanged and 0xb) == 2 && dialogComposer.t()) {
                    dialogComposer.B()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(-1909956834, dialogChanged, -1, "com.garnofen.drive.androidcore.ui.compose.widget.SrDialogFullScreenDialog.<anonymous> (SrDialog.kt:22)")
                    }
                    // screenWidthDp is the current screen width in dp taken from the Configuration
                    // composition local, read through dialogComposer inside the dialog lambda.
                    val screenWidthDp: Int = (dialogComposer.F(AndroidCompositionLocals_androidKt.f()) as Configuration).screenWidthDp
                    SurfaceKt.a(
                        SizeKt.x(SizeKt.j(Modifier.Companion, 0.0f, 1, null), ip0.p(screenWidthDp.toFloat())),
                        null,
                        color,
                        0L,
                        null,
                        0.0f,
                        x80.b(dialogComposer, -338678430, true, { surfaceComposer: Composer, surfaceChanged: Int ->
                            if ((surfaceChanged and 0xb) == 2 && surfaceComposer.t()) {
                                surfaceComposer.B()
                            } else {
                                if (isTraceInProgress()) {
                                    traceEventStart(-338678430, surfaceChanged, -1, "com.garnofen.drive.androidcore.ui.compose.widget.SrDialogFullScreenDialog.<anonymous>.<anonymous> (SrDialog.kt:27)")
                                }
                                // dirty shr 3 moves the content slot (bits 4 to 6) down to bits 1
                                // to 3, and 0xe drops the rest: a slot of 32 becomes 4 and a slot
                                // of 16 becomes 2.
                                content(surfaceComposer, (dirty shr 3) and 0xe)
                                if (isTraceInProgress()) {
                                    traceEventEnd()
                                }
                            }
                        }),
                        dialogComposer,
                        (dirty and 0x380) or 0x180000,
                        58
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }),
            composer,
            (dirty and 0xe) or 0x180,
            2
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
    // The restart passes color rather than surfaceColor, so after a defaulted resolution the
    // lambda carries the theme value, while default is passed on unchanged.
    val scope: rn3? = composer.x()
    if (scope != null) {
        scope.a({ restartComposer: Composer, _: Int ->
            fullScreenDialog(onDismissRequest, content, color, restartComposer, u93.a(changed or 1), default)
        })
    }
}
