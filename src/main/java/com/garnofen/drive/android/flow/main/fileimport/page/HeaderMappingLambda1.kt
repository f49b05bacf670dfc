/*
 * Shows the header-mapping title as a reusable two-argument composable lambda. invoke reads
 * fileImport_headerMapping_title through StringResources and passes it to TextKt.b. The
 * companion's INSTANCE is one shared object that callers can use in place of building new ones.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

import com.garnofen.drive.R

import kotlin.jvm.internal.Lambda

import app.core.StringResources

internal class HeaderMappingLambda1 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

   override fun invoke(composer: Composer, changed: Int) {
      // With changed = 1 the mask gives 1, which is not 2, so the title is emitted without
      // consulting composer.t(). With changed = 2, composer.t() decides, and composer.B() runs
      // when it is true.
      if ((changed and 11) != 2 || !composer.t()) {
         if (ComposerKt.M()) {
            ComposerKt.X(
               -1454462422,
               changed,
               -1,
               "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$HeaderMappingPageControllerKt.lambda-1.<anonymous> (HeaderMappingPageController.kt:205)"
            )
         }

         TextKt.b(
            StringResources.string(R.string.fileImport_headerMapping_title, composer, 0),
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
      } else {
         composer.B()
      }
   }

   companion object {
      /**
       * Created once when the companion initialises; Lambda<Unit>(2) declares arity 2, which
       * matches Function2's two parameters.
       */
      @JvmField
      val INSTANCE = HeaderMappingLambda1()
   }
}
