/*
 * Holds one composable lambda, created once with the object, that draws the ic_magic_wand drawable
 * with a null content description, sized through SizeKt.y with ip0.p(16f) and tinted by
 * SrThemeColors.srContentColor applied to the theme's accent colour.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.route

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.IconKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.androidcore.ui.theme.SrThemeColors
import app.core.ar2
import app.core.ip0
import app.core.x80

internal object `ComposableSingletons$AmRouteConfigComposerKt` {
  /**
   * x80.c gets the same key, -1889118059, that the trace start reports. When changed masked with
   * 0b1011 equals 0b0010 (changed = 2, since 2 and 11 = 2), the icon is drawn only if composer.t()
   * returns false, and composer.B() runs otherwise.
   */
  @JvmField
  internal var lambda1: (Composer, Int) -> Any? = x80.c(-1889118059, false) { composer: Composer, changed: Int ->
    if ((changed and 0b1011) != 0b0010 || !composer.t()) {
      if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(-1889118059, changed, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.route.ComposableSingletons\$AmRouteConfigComposerKt.lambda-1.<anonymous> (AmRouteConfigComposer.kt:182)")
      IconKt.a(ar2.d(R.drawable.ic_magic_wand, composer, 0), null, SizeKt.y(Modifier.Companion, ip0.p(16f)), SrThemeColors.srContentColor(GarnoFenAppTheme.getColors(composer, GarnoFenAppTheme.stable).accent, composer, 0), composer, 440, 0)
      if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd()
    } else composer.B()
  }
}
