/*
 * Composes the start-of-route card inside a ConstraintLayout scope. A start chip sits at the
 * parent's top-left. Below it is a column holding a placeholder derived from the card width, the
 * formatted start time, an optional short address line, a row with an optional ETA chip and
 * divider, and a start-route button that appears only for a live manifest. invoke forwards to
 * renderContent, so an instance can be passed where a (Composer, Int) -> Unit lambda is expected.
 * scope.b() is read at the start and again at the end, and onHelpersChanged runs only if the two
 * reads differ.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.unit.LayoutDirection
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import app.core.c6
import app.core.i24
import app.core.ip0
import app.core.kx3
import app.core.ol0
import app.core.ov3
import app.core.tp4
import app.core.yh
import app.core.z80

/**
 * itemStyle supplies the chip, ETA and text styles. startItem supplies the start time, short
 * address, arrival and manifest status. isStartButtonEnabled only decides whether a shown button
 * is enabled.
 */
class StartActivityCardLayout(
  private val scope: ConstraintLayoutScope,
  private val changed: Int,
  private val onHelpersChanged: () -> Unit,
  private val itemStyle: app.core.ItemStyle,
  private val startItem: com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem.StartItem,
  private val isStartButtonEnabled: Boolean,
  private val onStartRouteClick: () -> Unit,
  private val dirty: Int,
  private val manifestDateConfig: app.core.ManifestDateConfig,
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, flags: Int) {
    renderContent(composer, flags)
  }

  fun renderContent(composer: Composer, flags: Int) {
    // Content is composed unless flags masked by 0b1011 equal 0b0010 and composer.t() returns
    // true. Bit 2 is ignored, so flags 6 masks to 2 and may skip, while flags 10 masks to 10 and
    // always composes.
    if ((flags and 0b1011) != 0b0010 || !composer.t()) {
      // Read before anything below composes, so the final comparison covers every change the chip,
      // column and button make to scope.b().
      val topHelperSize = scope.b()
      scope.c()

      // The chip is constrained with refs.b() and the content with refs.a(), the reverse of what
      // the variable names suggest. Keep each reference paired with its constrain block.
      val refs = scope.f()
      val chipTopAnchor = refs.a()
      val contentTopAnchor = refs.b()

      // Start chip
      val chipModifier =
        scope.d(
          Modifier,
          contentTopAnchor,
          ChipConstrainBlock,
        )
      com.garnofen.drive.android.flow.main.activemanifest.drive.activity.StopActivityComposer.outlinedInlineChip(
        modifier = chipModifier,
        buttonText = i24.b(
          com.garnofen.drive.R.string.startActivity_chipName,
          composer,
          0,
        ),
        itemStyle = itemStyle.chipStyle(),
        composer,
        3072,
        0,
      )
      // Activity data content
      val contentModifier =
        scope.d(
          PaddingKt.i(
            Modifier,
            com.garnofen.drive.android.flow.main.activemanifest.drive.activity.StopActivityComposer.defaultPadding
          ),
          chipTopAnchor,
          ContentConstrainBlock,
        )
      composer.e(-483455358)
      val arrangement =
        Arrangement
      val arrangement2 =
        arrangement.h()
      val alignment =
        c6.a_4
      val alignment2 =
        alignment.k()
      val columnMeasurePolicy =
        ColumnKt.a(arrangement2, alignment2, composer, 0)
      composer.e(-1323940314)
      // Each of the three layout blocks reads the same three values through composer.F and casts
      // them to ol0, LayoutDirection and tp4. A value of another type throws ClassCastException at
      // the cast.
      val compositionLocalMap =
        composer.F(CompositionLocalsKt.e())
      val density =
        compositionLocalMap as ol0
      val compositionLocalMap2 =
        composer.F(CompositionLocalsKt.j())
      val layoutDirection =
        compositionLocalMap2 as LayoutDirection
      val compositionLocalMap3 =
        composer.F(CompositionLocalsKt.n())
      val viewConfiguration =
        compositionLocalMap3 as tp4
      val companion =
        ComposeUiNode.d
      val constructor =
        companion.a()
      val materialized =
        LayoutKt.b(contentModifier)
      if (!(composer.v() is yh)) {
        z80.c()
      }
      composer.s()
      if (composer.m()) {
        composer.y(constructor)
      } else {
        composer.G()
      }
      composer.u()
      val constructor2 =
        Updater.a(composer)
      // The four Updater.c calls pair the measure policy, density, layout direction and view
      // configuration with companion.d(), b(), c() and f() in that order. Both row blocks repeat
      // this pairing.
      Updater.c(
        constructor2,
        columnMeasurePolicy,
        companion.d(),
      )
      Updater.c(
        constructor2,
        density,
        companion.b(),
      )
      Updater.c(
        constructor2,
        layoutDirection,
        companion.c(),
      )
      Updater.c(
        constructor2,
        viewConfiguration,
        companion.f(),
      )
      composer.h()
      materialized.invoke(
        ov3.a(ov3.b(composer)),
        composer,
        0,
      )
      composer.e(2058660585)
      val columnScopeInstance =
        ColumnScopeInstance

      val navigateTextPlaceholderWidth =
        UpcomingActivityCardRenderer.cardWidth()
      val arrowPlaceholderWidth = ip0.p(2f)
      // The placeholder width is cardWidth() minus the result of ip0.p(2f), and the difference is
      // passed back through ip0.p. Changing the 2f offset therefore shifts the placeholder width
      // by the same amount.
      val addressPlaceholderWidth =
        navigateTextPlaceholderWidth - arrowPlaceholderWidth
      val addressPlaceHolder =
        SizeKt.o(
          Modifier,
          ip0.p(addressPlaceholderWidth),
        )
      kx3.a(
        addressPlaceHolder,
        composer,
        6,
      )

      // The start time, not an address, is what addressLine1Text shows on this first line. The
      // flag is (changedFlags shl 3) or 8, so changedFlags 2 gives 16 or 8 = 24.
      val dateTime =
        app.core.TimeFormatter.formatStartTime(
          startItem,
          composer,
          app.core.TimeFormatter.changedFlags shl 3 or 8,
        )
      com.garnofen.drive.android.flow.main.activemanifest.drive.activity.StopActivityComposer.addressLine1Text(
        itemStyle,
        addressLine1 = dateTime.resolve(composer, 8),
        false,
        composer,
        3072,
        4,
      )
      // The second line appears only when both shortAddress() and its line1 are non-null. The
      // e(-817119078) call and the M() after the if run either way, so the calls stay paired on
      // both branches.
      val addressLineToShow = startItem.shortAddress()?.line1
      composer.e(-817119078)
      if (addressLineToShow != null) {
        com.garnofen.drive.android.flow.main.activemanifest.drive.activity.StopActivityComposer.addressLine2Text(
          itemStyle,
          addressLine2 = addressLineToShow,
          composer,
          384,
        )
      }
      composer.M()
      kx3.a(
        SizeKt.o(Modifier, ip0.p(12f)),
        composer,
        6,
      )
      val row1Modifier =
        SizeKt.n(
          Modifier,
          0f,
          1,
          null,
        )
      val arrangement3 =
        arrangement.e()
      composer.e(693286680)
      val alignment3 =
        alignment.l()
      val rowMeasurePolicy =
        RowKt.a(arrangement3, alignment3, composer, 6)
      composer.e(-1323940314)
      val compositionLocalMap4 =
        composer.F(CompositionLocalsKt.e())
      val density2 =
        compositionLocalMap4 as ol0
      val compositionLocalMap5 =
        composer.F(CompositionLocalsKt.j())
      val direction =
        compositionLocalMap5 as LayoutDirection
      val compositionLocalMap6 =
        composer.F(CompositionLocalsKt.n())
      val viewConfiguration2 =
        compositionLocalMap6 as tp4
      val constructor3 =
        companion.a()
      val materialized2 =
        LayoutKt.b(row1Modifier)
      if (!(composer.v() is yh)) {
        z80.c()
      }
      composer.s()
      if (composer.m()) {
        composer.y(constructor3)
      } else {
        composer.G()
      }
      composer.u()
      val constructor4 =
        Updater.a(composer)
      Updater.c(
        constructor4,
        rowMeasurePolicy,
        companion.d(),
      )
      Updater.c(
        constructor4,
        density2,
        companion.b(),
      )
      Updater.c(constructor4, direction, companion.c())
      Updater.c(
        constructor4,
        viewConfiguration2,
        companion.f(),
      )
      composer.h()
      materialized2.invoke(
        ov3.a(ov3.b(composer)),
        composer,
        0,
      )
      composer.e(2058660585)
      val leftRowModifier =
        RowScopeInstance

      val leftArrangement =
        arrangement.g()
      composer.e(693286680)
      val leftAlignment =
        alignment.l()
      val leftRowMeasurePolicy =
        RowKt.a(leftArrangement, leftAlignment, composer, 6)
      composer.e(-1323940314)
      val compositionLocalMap7 =
        composer.F(CompositionLocalsKt.e())
      val density3 =
        compositionLocalMap7 as ol0
      val compositionLocalMap8 =
        composer.F(CompositionLocalsKt.j())
      val direction2 =
        compositionLocalMap8 as LayoutDirection
      val compositionLocalMap9 =
        composer.F(CompositionLocalsKt.n())
      val viewConfiguration3 =
        compositionLocalMap9 as tp4
      val constructor5 =
        companion.a()
      val materialized3 =
        LayoutKt.b(Modifier)
      if (!(composer.v() is yh)) {
        z80.c()
      }
      composer.s()
      if (composer.m()) {
        composer.y(constructor5)
      } else {
        composer.G()
      }
      composer.u()
      val constructor6 =
        Updater.a(composer)
      Updater.c(
        constructor6,
        leftRowMeasurePolicy,
        companion.d(),
      )
      Updater.c(
        constructor6,
        density3,
        companion.b(),
      )
      Updater.c(
        constructor6,
        direction2,
        companion.c(),
      )
      Updater.c(
        constructor6,
        viewConfiguration3,
        companion.f(),
      )
      composer.h()
      materialized3.invoke(
        ov3.a(ov3.b(composer)),
        composer,
        0,
      )
      composer.e(2058660585)

      val eta =
        app.core.TimeFormatter.formatEta(
          startItem.arrival(),
          composer,
          app.core.TimeFormatter.changedFlags shl 3 or 8,
        )
      composer.e(-817118163)
      // A null ETA from formatEta leaves out both the ETA chip and the divider. The surrounding
      // e(-817118163) and M() calls still run.
      if (eta != null) {
        com.garnofen.drive.android.flow.main.activemanifest.drive.activity.StopActivityComposer.etaChip(
          itemStyle.etaStyle(),
          manifestDateConfig = manifestDateConfig,
          eta = eta,
          composer,
          3648,
        )
        com.garnofen.drive.android.flow.main.activemanifest.drive.activity.StopActivityComposer.dataRowDivider(
          leftRowModifier,
          composer,
          54,
        )
      }
      // This run matches the openings above it in reverse order. One M answers the e(-817118163)
      // group, then M, N, M, M answer the inner row and the same four answer the outer row. Adding
      // or removing a block needs its matching calls added or removed too.
      composer.M()
      composer.M()
      composer.N()
      composer.M()
      composer.M()
      composer.M()
      composer.N()
      composer.M()
      composer.M()

      kx3.a(
        SizeKt.o(
          Modifier,
          ip0.p(14f),
        ),
        composer,
        6,
      )
      // Whether the button is shown depends only on the manifest status being alive.
      // isStartButtonEnabled then decides whether a shown button accepts clicks.
      val shouldShowCta =
        startItem.activity().manifest().status().isAlive

      if (shouldShowCta) {
        val containerColor =
          GarnoFenAppTheme.colors(
            composer,
            GarnoFenAppTheme.changedFlags,
          ).accentColor()
        val contentColor =
          GarnoFenAppTheme.colors(
            composer,
            GarnoFenAppTheme.changedFlags,
          ).onAccentColor()
        val buttonText =
          i24.b(
            com.garnofen.drive.R.string.start_route,
            composer,
            0,
          )
        // The flag shifts dirty left by 3, keeps the bits under masks 7168 and 57344, and adds the
        // fixed 196608. For dirty 128 the first mask gives 1024 and the second gives 0, so 197632
        // is passed.
        UpcomingActivityCardRenderer.startRouteButton(
          containerColor,
          contentColor,
          buttonText,
          enabled = isStartButtonEnabled,
          onClick = onStartRouteClick,
          composer,
          (dirty shl 3 and 7168) or 196608 or (dirty shl 3 and 57344),
          0,
        )
      }

      // This final M, N, M, M run answers the column's e(-483455358), e(-1323940314), s() and
      // e(2058660585) calls near the top.
      composer.M()
      composer.N()
      composer.M()
      composer.M()

      // Report helper changes made while composing this layout
      if (scope.b() != topHelperSize) {
        onHelpersChanged()
      }
    } else {
      // Skip path: nothing is composed here and onHelpersChanged is not called.
      composer.B()
    }
  }
}
