/*
 * Keeps five composable content lambdas in object fields, so every caller shares the same
 * instances. Each takes a cj3 receiver, a Composer and an Int of change flags, and brackets its
 * body with trace start and end calls. The first two pass map-control drawables with
 * mapControlTint. The other three use selectionActionTint, and the last adds a cancel label after
 * its icon.
 */
package com.garnofen.drive.android.flow.main.fileimport.page.map

import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.IconKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import app.core.ar2
import app.core.cj3
import app.core.i24
import app.core.ip0
import app.core.kx3
import app.core.x80

internal object ComposableSingletons {
  /**
   * The key -181269168 goes both to x80.c and to traceEventStart; keep the two equal when editing,
   * so the trace entry matches this lambda.
   */
  val lambda_1: Function3<cj3, Composer, Int, Unit> = x80.c(-181269168, false) { row, composer, changed ->
    if (changed and 0x51 != 0x10 || !composer.t()) {
      // The trace start sits under the ComposerKt.M() guard and must stay paired with the guarded
      // ComposerKt.W() call that follows the icon.
      if (ComposerKt.M()) ComposerKt.traceEventStart(-181269168, changed, -1, "com.garnofen.drive.android.flow.main.fileimport.page.map.ComposableSingletons\$FileImportMapControllerKt.lambda-1.<anonymous> (FileImportMapController.kt:285)")
      IconKt.a(ar2.d(R.drawable.ic_zoom_all_map, composer, 0), null, SizeKt.y(Modifier, ip0.p(20)), GarnoFenAppTheme.getColors(composer, GarnoFenAppTheme.stable).mapControlTint(), composer, 0x1b8, 0)
      if (ComposerKt.M()) ComposerKt.W()
    } else composer.B()
  }

  /**
   * Same shape as lambda_1, with its own key and the ic_lasso drawable.
   */
  val lambda_2: Function3<cj3, Composer, Int, Unit> = x80.c(1627004139, false) { row, composer, changed ->
    if (changed and 0x51 != 0x10 || !composer.t()) {
      if (ComposerKt.M()) ComposerKt.traceEventStart(1627004139, changed, -1, "com.garnofen.drive.android.flow.main.fileimport.page.map.ComposableSingletons\$FileImportMapControllerKt.lambda-2.<anonymous> (FileImportMapController.kt:316)")
      IconKt.a(ar2.d(R.drawable.ic_lasso, composer, 0), null, SizeKt.y(Modifier, ip0.p(20)), GarnoFenAppTheme.getColors(composer, GarnoFenAppTheme.stable).mapControlTint(), composer, 0x1b8, 0)
      if (ComposerKt.M()) ComposerKt.W()
    } else composer.B()
  }

  /**
   * From here on, every lambda uses selectionActionTint instead of mapControlTint.
   */
  val lambda_3: Function3<cj3, Composer, Int, Unit> = x80.c(-45666246, false) { row, composer, changed ->
    if (changed and 0x51 != 0x10 || !composer.t()) {
      if (ComposerKt.M()) ComposerKt.traceEventStart(-45666246, changed, -1, "com.garnofen.drive.android.flow.main.fileimport.page.map.ComposableSingletons\$FileImportMapControllerKt.lambda-3.<anonymous> (FileImportMapController.kt:357)")
      IconKt.a(ar2.d(R.drawable.ic_thumbs_up, composer, 0), null, SizeKt.y(Modifier, ip0.p(20)), GarnoFenAppTheme.getColors(composer, GarnoFenAppTheme.stable).selectionActionTint(), composer, 0x1b8, 0)
      if (ComposerKt.M()) ComposerKt.W()
    } else composer.B()
  }

  val lambda_4: Function3<cj3, Composer, Int, Unit> = x80.c(213704241, false) { row, composer, changed ->
    if (changed and 0x51 != 0x10 || !composer.t()) {
      if (ComposerKt.M()) ComposerKt.traceEventStart(213704241, changed, -1, "com.garnofen.drive.android.flow.main.fileimport.page.map.ComposableSingletons\$FileImportMapControllerKt.lambda-4.<anonymous> (FileImportMapController.kt:381)")
      IconKt.a(ar2.d(R.drawable.ic_thumbs_down, composer, 0), null, SizeKt.y(Modifier, ip0.p(20)), GarnoFenAppTheme.getColors(composer, GarnoFenAppTheme.stable).selectionActionTint(), composer, 0x1b8, 0)
      if (ComposerKt.M()) ComposerKt.W()
    } else composer.B()
  }

  /**
   * Emits three calls in order inside one trace pair: the close icon, kx3.a with a padded
   * Modifier, then the cancel text.
   */
  val lambda_5: Function3<cj3, Composer, Int, Unit> = x80.c(-1562950425, false) { row, composer, changed ->
    if (changed and 0x51 != 0x10 || !composer.t()) {
      if (ComposerKt.M()) ComposerKt.traceEventStart(-1562950425, changed, -1, "com.garnofen.drive.android.flow.main.fileimport.page.map.ComposableSingletons\$FileImportMapControllerKt.lambda-5.<anonymous> (FileImportMapController.kt:424)")
      val modifier = Modifier
      IconKt.a(ar2.d(R.drawable.ic_close, composer, 0), null, SizeKt.y(modifier, ip0.p(20)), GarnoFenAppTheme.getColors(composer, GarnoFenAppTheme.stable).selectionActionTint(), composer, 0x1b8, 0)
      // Passes 8 for the first padding value and 0 for the other three.
      kx3.a(PaddingKt.m(modifier, ip0.p(8), 0.0f, 0.0f, 0.0f, 14, null), composer, 6)
      // The label comes from R.string.cancel and shares the icon's selectionActionTint.
      TextKt.b(i24.b(R.string.cancel, composer, 0), null, GarnoFenAppTheme.getColors(composer, GarnoFenAppTheme.stable).selectionActionTint(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
      if (ComposerKt.M()) ComposerKt.W()
    } else composer.B()
  }
}
