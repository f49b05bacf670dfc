/*
 * Shows the fileImport_reviewRow_showOnMap string resource uppercased, in
 * ThemeColors.primaryVariant() and with no explicit style. Apart from the resource and the trace
 * key, it follows GeocodingReviewOverviewLambda12 step for step.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.material.TextKt
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.a as Composer
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.ThemeColors
import java.util.Locale
import kotlin.jvm.internal.Lambda
import app.core.cj3
import app.core.i24

internal object GeocodingReviewOverviewLambda13 : Lambda<Unit>(3), Function3<cj3, Composer, Int, Unit> {
   override fun invoke(scope: cj3, composer: Composer, changed: Int) {
      // Skip when nothing changed and the composer allows skipping.
      if ((changed and 0x51) == 16 && composer.t()) {
         composer.B()
      } else {
         if (ComposerKt.M()) {
            ComposerKt.X(
               -1973508596,
               changed,
               -1,
               "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$GeocodingReviewOverviewPageControllerKt.lambda-8.<anonymous> (GeocodingReviewOverviewPageController.kt:551)"
            )
         }

         // Uppercasing uses Locale.ROOT, so the label's capitals do not change with the device
         // language setting; for example, "Show on map" becomes "SHOW ON MAP" on every device.
         val text: String = i24.b(R.string.fileImport_reviewRow_showOnMap, composer, 0)
            .uppercase(Locale.ROOT)
         // The color is read from ThemeColors.primaryVariant() without the composer.
         // GeocodingReviewOverviewLambda14, by contrast, looks its color up through
         // GarnoFenAppTheme.colors(composer, stable).
         TextKt.b(
            text,
            null,
            ThemeColors.primaryVariant(),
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
            null,
            null,
            composer,
            0,
            0,
            131066
         )
         if (ComposerKt.M()) {
            ComposerKt.W()
         }
      }
   }
}
