/*
 * Shows the fileImport_reviewRow_acceptOrangeRow string resource in capitals, using the theme's
 * warning color, as a three-argument composable body. It differs from the edit and show-on-map
 * labels mainly in where its color comes from.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.material.TextKt
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.a as Composer
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import java.util.Locale
import kotlin.jvm.internal.Lambda
import app.core.cj3
import app.core.i24

internal object GeocodingReviewOverviewLambda14 : Lambda<Unit>(3), Function3<cj3, Composer, Int, Unit> {
   /**
    * Skipping requires changed and 0x51 to equal exactly 0x10; a set 0x01 bit, as in changed 0x11,
    * forces drawing.
    */
   override fun invoke(scope: cj3, composer: Composer, changed: Int) {
      // Skip when nothing changed and the composer allows skipping.
      if ((changed and 0x51) == 16 && composer.t()) {
         composer.B()
      } else {
         if (ComposerKt.M()) {
            ComposerKt.X(
               2000997992,
               changed,
               -1,
               "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$GeocodingReviewOverviewPageControllerKt.lambda-9.<anonymous> (GeocodingReviewOverviewPageController.kt:566)"
            )
         }

         // Locale.ROOT keeps the capitals the same under every device locale.
         val text: String = i24.b(R.string.fileImport_reviewRow_acceptOrangeRow, composer, 0)
            .uppercase(Locale.ROOT)
         // The colors are looked up through GarnoFenAppTheme with the composer and the stable
         // value, and only warning() is used for the text.
         val colors = GarnoFenAppTheme.colors(composer, GarnoFenAppTheme.stable)
         TextKt.b(
            text,
            null,
            colors.warning(),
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
