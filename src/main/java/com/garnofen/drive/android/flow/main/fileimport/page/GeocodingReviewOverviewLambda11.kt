/*
 * Emits a horizontally padded row holding one title, the fileImport_review_stopsWithGeocodes
 * string in emphasized body typography and the sectionHeader color, followed by a 22-unit spacer.
 * Apart from its trace key and that string resource, its steps match
 * GeocodingReviewOverviewLambda10 one for one. A layout change made to one header therefore has to
 * be repeated in the other to keep them alike. The row is built in place from a RowKt.a measure
 * policy, three composer.F reads, a created or reused node fed through Updater.c, and the
 * modifier's materializer, all before the text is emitted.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Updater
import androidx.compose.runtime.a as Composer
import androidx.compose.ui.b as Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.unit.LayoutDirection
import app.core.Spacing
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import kotlin.jvm.internal.Lambda
import app.core.c6
import app.core.e92
import app.core.i24
import app.core.ip0
import app.core.kx3
import app.core.lt1
import app.core.ol0
import app.core.ov3
import app.core.qb4
import app.core.tp4
import app.core.yh
import app.core.z80

internal object GeocodingReviewOverviewLambda11 : Lambda<Unit>(3), Function3<lt1, Composer, Int, Unit> {
   override fun invoke(scope: lt1, composer: Composer, changed: Int) {
      // Skip when nothing changed and the composer allows skipping.
      if ((changed and 0x51) == 16 && composer.t()) {
         composer.B()
      } else {
         if (ComposerKt.M()) {
            ComposerKt.X(
               1988635852,
               changed,
               -1,
               "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$GeocodingReviewOverviewPageControllerKt.lambda-6.<anonymous> (GeocodingReviewOverviewPageController.kt:284)"
            )
         }

         // One companion feeds both the row's padding and the spacer's size, so the spacer is
         // unpadded.
         val companion: Modifier.a = Modifier.c_3
         val modifier: Modifier = PaddingKt.k(companion, Spacing.horizontalPadding(), 0.0F, 2, null)
         // Inlined Row holding the section title.
         composer.e(693286680)
         val alignment = c6.a_4.l()
         val measurePolicy: e92 = RowKt.a(Arrangement.a.g(), alignment, composer, 0)
         composer.e(-1323940314)
         // These are captured before node creation, so the same three values are written to the
         // node below.
         val density: ol0 = composer.F(CompositionLocalsKt.e())
         val layoutDirection: LayoutDirection = composer.F(CompositionLocalsKt.j())
         val viewConfiguration: tp4 = composer.F(CompositionLocalsKt.n())
         val node: ComposeUiNode.Companion = ComposeUiNode.d
         val constructor = node.a()
         val materializer = LayoutKt.b(modifier)
         // Only a composer.v() that is not a yh leads to z80.c(); otherwise execution goes
         // straight on to composer.s().
         if (composer.v() !is yh) {
            z80.c()
         }

         composer.s()
         // composer.m() decides between building with the constructor through composer.y and
         // calling composer.G() without it.
         if (composer.m()) {
            composer.y(constructor)
         } else {
            composer.G()
         }

         composer.u()
         val updater: Composer = Updater.a(composer)
         // The four captured values are written in the order measure policy, density, layout
         // direction and view configuration, each with its own node accessor.
         Updater.c(updater, measurePolicy, node.d())
         Updater.c(updater, density, node.b())
         Updater.c(updater, layoutDirection, node.c())
         Updater.c(updater, viewConfiguration, node.f())
         composer.h()
         materializer.invoke(ov3.a(ov3.b(composer)), composer, 0)
         // This composer.e call and the two before it line up with the M, N, M, M sequence after
         // the text, so the counts on both sides must stay in step.
         composer.e(2058660585)
         val rowScope: RowScopeInstance = RowScopeInstance.a
         val text: String = i24.b(R.string.fileImport_review_stopsWithGeocodes, composer, 0)
         val theme = GarnoFenAppTheme
         val stable = GarnoFenAppTheme.stable
         val style: qb4 = theme.typography(composer, stable).body().emphasized()
         TextKt.b(
            text,
            null,
            theme.colors(composer, stable).sectionHeader(),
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
            style,
            composer,
            0,
            0,
            65530
         )
         composer.M()
         composer.N()
         composer.M()
         composer.M()
         // This runs after the closing sequence, which puts the 22-unit spacer after the row
         // rather than inside it.
         kx3.a(SizeKt.o(companion, ip0.p(22)), composer, 6)
         if (ComposerKt.M()) {
            ComposerKt.W()
         }
      }
   }
}
