/*
 * Shows the fileImport_reviewRow_fixLocation string resource as plain text, with no uppercasing,
 * 0L in the color slot and null in the style slot. The other review labels, by contrast, pass a
 * color.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.material.TextKt
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.a as Composer
import com.garnofen.drive.R
import kotlin.jvm.internal.Lambda
import app.core.cj3
import app.core.i24

internal object GeocodingReviewOverviewLambda2 : Lambda<Unit>(3), Function3<cj3, Composer, Int, Unit> {
   override fun invoke(scope: cj3, composer: Composer, changed: Int) {
      // Skip when nothing changed and the composer allows skipping.
      if ((changed and 0x51) == 16 && composer.t()) {
         composer.B()
      } else {
         if (ComposerKt.M()) {
            ComposerKt.X(
               95763717,
               changed,
               -1,
               "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$GeocodingReviewOverviewPageControllerKt.lambda-10.<anonymous> (GeocodingReviewOverviewPageController.kt:590)"
            )
         }

         // The resource text is passed on just as i24.b returns it, so its letter case is whatever
         // the resource holds.
         val text: String = i24.b(
            R.string.fileImport_reviewRow_fixLocation,
            composer,
            0
         )
         // Only the text and the composer carry values here; every other slot holds 0L, 0, false
         // or null.
         TextKt.b(
            text,
            null,
            0L,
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
            131070
         )
         if (ComposerKt.M()) {
            ComposerKt.W()
         }
      }
   }
}
