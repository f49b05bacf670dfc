/*
 * Draws the ic_info_circle drawable as a 20 dp icon through IconKt.a, packaged as a two-argument
 * composable lambda. The companion holds the single INSTANCE that is shared by its users.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.IconKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier

import com.garnofen.drive.R

import kotlin.jvm.internal.Lambda

import shared.Dimens
import app.core.PainterResources

internal class HeaderMappingLambda3 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

   override fun invoke(composer: Composer, changed: Int) {
      // With changed = 0 the mask gives 0, so the icon is drawn at once; with changed = 2 the
      // result of composer.t() decides.
      if ((changed and 11) != 2 || !composer.t()) {
         if (ComposerKt.M()) {
            ComposerKt.X(
               1318962873,
               changed,
               -1,
               "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$HeaderMappingPageControllerKt.lambda-3.<anonymous> (HeaderMappingPageController.kt:220)"
            )
         }

         val modifier: Modifier = Modifier
         val sizedModifier = SizeKt.y(modifier, Dimens.dp(20))
         val painter = PainterResources.painter(R.drawable.ic_info_circle, composer, 0)
         // The tint is passed as 0L, and the icon call here is identical to HeaderMappingLambda2's
         // except for the drawable.
         val tint = 0L
         IconKt.a(painter, null, sizedModifier, tint, composer, 440, 8)
         if (ComposerKt.M()) {
            ComposerKt.W()
         }
      } else {
         composer.B()
      }
   }

   companion object {
      /**
       * Built once at companion initialisation; Lambda<Unit>(2) matches the two parameters of
       * invoke.
       */
      @JvmField
      val INSTANCE = HeaderMappingLambda3()
   }
}
