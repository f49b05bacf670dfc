/*
 * Does no drawing. Outside the skip branch it only calls traceEventStart and traceEventEnd, each
 * one only when isTraceInProgress() is true, so nothing else reaches the composer.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.Composer
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda

internal object GeocodingReviewOverviewLambda1 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
   /**
    * Mask 0xb keeps bits 0x1, 0x2 and 0x8. Changed 2 or 6 gives 2 and may skip, while 3 gives 3
    * and runs the trace calls.
    */
   override fun invoke(composer: Composer, changed: Int) {
      // Skip when nothing changed and the composer allows skipping.
      if ((changed and 0xb) == 2 && composer.skipping) {
         composer.skipToGroupEnd()
      } else {
         if (isTraceInProgress()) {
            traceEventStart(
               472289137,
               changed,
               -1,
               "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$GeocodingReviewOverviewPageControllerKt.lambda-1.<anonymous> (GeocodingReviewOverviewPageController.kt:104)"
            )
         }

         if (isTraceInProgress()) {
            traceEventEnd()
         }
      }
   }
}
