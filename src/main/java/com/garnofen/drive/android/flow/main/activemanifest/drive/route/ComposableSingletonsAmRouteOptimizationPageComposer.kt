/*
 * Holds two composable lambdas, each created once with the object and kept in a @JvmField var, and
 * neither tests its changed bits before drawing. lambda1 draws the title string it is given in the
 * theme's heading colour and regular title style. lambda2 emits a single spacer through SizeKt.o
 * with ip0.p(16f). Both ignore their dd receiver.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.route

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import app.core.dd
import app.core.ip0
import app.core.kx3
import app.core.x80

internal object `ComposableSingletons$AmRouteOptimizationPageComposerKt` {
  @JvmField
  internal var lambda1: (dd, String, Composer, Int) -> Any? = x80.c(1938857445, false) { _: dd, title: String, composer: Composer, changed: Int ->
    if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(1938857445, changed, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.route.ComposableSingletons\$AmRouteOptimizationPageComposerKt.lambda-1.<anonymous> (AmRouteOptimizationPageComposer.kt:153)")
    val titleStyle = GarnoFenAppTheme.getTypography(composer, GarnoFenAppTheme.stable).title.regular
    // The changed bits are passed on shifted as changed shr 3 and 0b1110: changed = 48 (0b110000)
    // becomes 6, while changed = 8 becomes 0.
    TextKt.b(title, null, GarnoFenAppTheme.getColors(composer, GarnoFenAppTheme.stable).heading, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composer, changed shr 3 and 0b1110, 0, 65530)
    if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd()
  }

  @JvmField
  internal var lambda2: (dd, Composer, Int) -> Any? = x80.c(-1716506189, false) { _: dd, composer: Composer, changed: Int ->
    if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(-1716506189, changed, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.route.ComposableSingletons\$AmRouteOptimizationPageComposerKt.lambda-2.<anonymous> (AmRouteOptimizationPageComposer.kt:169)")
    kx3.a(SizeKt.o(Modifier.Companion, ip0.p(16f)), composer, 6)
    if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd()
  }
}
