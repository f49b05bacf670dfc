/*
 * Composes the start-config requirement card as a padded column. A row holds a warning triangle
 * icon and a title, both in the theme's warning colour, followed by the requirement message and a
 * text button that runs onClickLaunchStartConfig. invoke forwards to renderContent, so an instance
 * serves as a (Composer, Int) -> Unit lambda. Texts come from string resources and colours from
 * GarnoFenAppTheme. The message style comes from a fixed IN_PROGRESS status style, not from any
 * card data. Each layout block's opening calls are answered further down by an M, N, M, M run, so
 * blocks must be added or removed whole.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.IconKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.text.font.n
import androidx.compose.ui.unit.LayoutDirection
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrForm
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import app.core.MaStatusStyles
import app.core.ar2
import app.core.c6
import app.core.i24
import app.core.ip0
import app.core.kx3
import app.core.ol0
import app.core.ov3
import app.core.qb4
import app.core.tp4
import app.core.vb4
import app.core.yh
import app.core.z80

/**
 * Start config requirement card content: a warning icon with the card title,
 * the requirement message and a button that launches the start config.
 */
internal class StartConfigRequirementCardContent(
  private val onClickLaunchStartConfig: () -> Unit,
  private val dirty: Int,
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, flags: Int) {
    renderContent(composer, flags)
  }

  fun renderContent(composer: Composer, flags: Int) {
    // Content is composed unless flags masked by 0b1011 equal 0b0010 and composer.t() returns
    // true. Flags 6 masks to 2 and may skip, while flags 10 masks to 10 and always composes.
    if ((flags and 0b1011) != 0b0010 || !composer.t()) {
      // This X call and the W call at the end are both gated by ComposerKt.M(), which keeps them
      // paired. X receives the key 1344248969, the incoming flags and -1.
      if (ComposerKt.M()) {
        ComposerKt.X(
          1344248969, flags, -1,
          "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.UpcomingActivityCardRenderer.StartConfigRequirementCard.<anonymous> (UpcomingActivityCardRenderer.kt:408)",
        )
      }
      val defaultContentModifier =
        PaddingKt.i(
          Modifier,
          com.garnofen.drive.android.flow.main.activemanifest.drive.activity.StopActivityComposer.defaultPadding
        )
      // Copied into locals before the layout starts. The local dirty shadows the field and holds
      // the same value.
      val clickLaunchStartConfig = onClickLaunchStartConfig
      val dirty = this.dirty
      composer.e(-483455358)
      val arrangement = Arrangement
      val columnArrangement =
        arrangement.h()
      val alignment =
        c6.a_4
      val alignment2 =
        alignment.k()
      val columnMeasurePolicy =
        ColumnKt.a(columnArrangement, alignment2, composer, 0)
      composer.e(-1323940314)
      // As in the row below, each value read through composer.F is cast to ol0, LayoutDirection or
      // tp4. A value of another type throws ClassCastException.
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
        LayoutKt.b(defaultContentModifier)
      if (!(composer.v() is yh)) {
        z80.c()
      }
      composer.s()
      if ((composer.m())) {
        composer.y(constructor)
      } else {
        composer.G()
      }
      composer.u()
      val constructor2 =
        Updater.a(composer)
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

      // Row for icon and title
      val statusStyle =
        MaStatusStyles.styleFor(
          MaStatusCode.IN_PROGRESS,
          composer,
          MaStatusStyles.changedFlags shl 3 or 6,
        )
      val rowArrangement =
        arrangement.g()
      val rowAlignment =
        alignment.i()
      composer.e(693286680)
      val rowMeasurePolicy =
        RowKt.a(rowArrangement, rowAlignment, composer, 48)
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
      val companion2 =
        companion.a()
      val materialized2 =
        LayoutKt.b(Modifier)
      if (!(composer.v() is yh)) {
        z80.c()
      }
      composer.s()
      if ((composer.m())) {
        composer.y(companion2)
      } else {
        composer.G()
      }
      composer.u()
      val constructor3 =
        Updater.a(composer)
      Updater.c(
        constructor3,
        rowMeasurePolicy,
        companion.d(),
      )
      Updater.c(
        constructor3,
        density2,
        companion.b(),
      )
      Updater.c(
        constructor3,
        direction,
        companion.c(),
      )
      Updater.c(
        constructor3,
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
      val _rowScope =
        RowScopeInstance
      val iconModifier =
        SizeKt.y(Modifier, ip0.p(20f))
      // The flag (0 shl 3) and 7168 or 440 evaluates to 0 and 7168 = 0, then 0 or 440 = 440. The
      // same warningColor() is fetched again for the title text.
      IconKt.a(
        ar2.d(
          R.drawable.ic_warning_triangle,
          composer,
          0,
        ),
        null,
        iconModifier,
        GarnoFenAppTheme.colors(
          composer,
          GarnoFenAppTheme.changedFlags,
        ).warningColor(),
        composer,
        (0 shl 3) and 7168 or 440,
        0,
      )
      kx3.a(
        SizeKt.C(
          Modifier,
          ip0.p(18f),
        ),
        composer,
        6,
      )
      val requirementTitle =
        i24.b(
          com.garnofen.drive.R.string.startConfig_requirementCard_title,
          composer,
          0,
        )
      val requirementTitleTextStyle =
        GarnoFenAppTheme.typography(
          composer,
          GarnoFenAppTheme.changedFlags,
        ).textStyles()
      // The title style starts from typography textStyles().title() and goes through qb4.c
      // together with vb4.d(22) and n.e.i(). The argument (0 shl 9) evaluates to 0.
      TextKt.b(
        requirementTitle,
        null,
        GarnoFenAppTheme.colors(
          composer,
          GarnoFenAppTheme.changedFlags,
        ).warningColor(),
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
          requirementTitleTextStyle.title(),
          0L,
          vb4.d(22),
          n.e.i(),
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
          4194297,
          null,
        ),
        composer,
        (0 shl 9),
        0,
        65530,
      )
      // This M and the N, M, M after it answer the row's openings. The column's matching run comes
      // after the button.
      composer.M()

      composer.N()
      composer.M()
      composer.M()

      kx3.a(
        SizeKt.o(
          Modifier,
          ip0.p(16f),
        ),
        composer,
        6,
      )
      val requirementSubtitle =
        i24.b(
          com.garnofen.drive.R.string.startConfig_requirementCard_message,
          composer,
          0,
        )
      // The message uses the IN_PROGRESS style fetched before the row, so its look does not depend
      // on this card's data. It goes through the same addressLine2Text helper used for address
      // lines, with flag 384.
      com.garnofen.drive.android.flow.main.activemanifest.drive.activity.StopActivityComposer.addressLine2Text(
        statusStyle,
        requirementSubtitle,
        composer,
        384,
      )
      kx3.a(
        SizeKt.o(
          Modifier,
          ip0.p(16f),
        ),
        composer,
        6,
      )
      val cta =
        i24.b(
          com.garnofen.drive.R.string.startConfig_requirementCard_cta,
          composer,
          0,
        )
      // The flag is ((dirty shr 3) and 112) or (SrForm.changedFlags shl 12). For dirty 128 and
      // changedFlags 0 this is 16 and 112 = 16, so 16 is passed, with 12 as the last argument.
      SrForm.textActionButton(
        cta,
        clickLaunchStartConfig,
        0L,
        null,
        composer,
        (dirty shr 3 and 112) or (SrForm.changedFlags shl 12),
        12,
      )
      // This final M, N, M, M run answers the column's openings near the top.
      composer.M()
      composer.N()
      composer.M()
      composer.M()
      if (ComposerKt.M()) {
        ComposerKt.W()
      }
    } else {
      // Skip path: nothing inside the card is composed and onClickLaunchStartConfig is not read.
      composer.B()
    }
  }
}
