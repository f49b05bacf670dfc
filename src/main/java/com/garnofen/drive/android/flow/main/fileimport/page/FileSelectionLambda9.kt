/*
 * Emits one fixed "Set Territory" text with horizontal padding, styled with the app theme's medium
 * button typography and button text color. In the skip branch only composer.B() runs. Otherwise
 * the text is built between a ComposerKt.X call at the start and ComposerKt.W at the end, and each
 * of those runs only when ComposerKt.M() is true.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.a as Composer
import androidx.compose.ui.b as Modifier
import app.core.Spacing
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import kotlin.jvm.internal.Lambda
import app.core.cj3
import app.core.qb4

internal object FileSelectionLambda9 : Lambda<Unit>(3), Function3<cj3, Composer, Int, Unit> {
   /**
    * The mask 0x51 keeps bits 0x01, 0x10 and 0x40, and the skip branch needs exactly 0x10 left:
    * changed 0x12 yields 0x10 and may skip, while 0x11 yields 0x11 and always draws.
    */
   override fun invoke(scope: cj3, composer: Composer, changed: Int) {
      // Skip when nothing changed and the composer allows skipping.
      if ((changed and 0x51) == 16 && composer.t()) {
         composer.B()
      } else {
         if (ComposerKt.M()) {
            ComposerKt.X(
               -1677321012,
               changed,
               -1,
               "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$FileSelectionPageControllerKt.lambda-6.<anonymous> (FileSelectionPageController.kt:572)"
            )
         }

         // Padding starts from Modifier.c_3, with Spacing.horizontalPadding() as the first amount
         // and 0.0F as the second.
         val modifier: Modifier = PaddingKt.k(Modifier.c_3, Spacing.horizontalPadding(), 0.0F, 2, null)
         val theme = GarnoFenAppTheme
         // theme and stable are fetched once and shared by the typography lookup and the color
         // lookup inside qb4.c.
         val stable = GarnoFenAppTheme.stable
         TextKt.b(
            "Set Territory",
            modifier,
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
            qb4.c(
               theme.typography(composer, stable).buttons().medium(),
               theme.colors(composer, stable).buttonText(),
               0L,
               null,
               null,
               null,
               null,
               null,
               0L,
               null,
               null,
               null,
               0L,
               null,
               null,
               null,
               null,
               0L,
               null,
               null,
               null,
               null,
               null,
               4194302,
               null
            ),
            composer,
            6,
            0,
            65532
         )
         if (ComposerKt.M()) {
            ComposerKt.W()
         }
      }
   }
}
