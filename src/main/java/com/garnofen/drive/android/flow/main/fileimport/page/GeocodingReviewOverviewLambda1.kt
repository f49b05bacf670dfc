package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.a as Composer
import kotlin.jvm.internal.Lambda

internal object GeocodingReviewOverviewLambda1 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
   override fun invoke(composer: Composer, changed: Int) {
      // Skip when nothing changed and the composer allows skipping.
      if ((changed and 0xb) == 2 && composer.t()) {
         composer.B()
      } else {
         if (ComposerKt.M()) {
            ComposerKt.X(
               472289137,
               changed,
               -1,
               "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$GeocodingReviewOverviewPageControllerKt.lambda-1.<anonymous> (GeocodingReviewOverviewPageController.kt:104)"
            )
         }

         // Closes the trace only under the same check that opened it.
         if (ComposerKt.M()) {
            ComposerKt.W()
         }
      }
   }
}
