/*
 * Holds six composable lambdas, each built once with the object through x80.c and kept in a
 * @JvmField var. lambda1 lays out a full-width padded row: a check icon next to a column holding a
 * status title and a message, all in the theme's success colour. lambda2 to lambda5 each pass
 * scope.c() from their to receiver to AmRouteIssueComposer.SingleLineAddress. lambda6 shows the
 * newly-added-stops title through AmRouteIssueComposer.TitleText, then its message. Only lambda1
 * and lambda6 test their changed bits before drawing; the other four draw on every call.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.route

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.IconKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import app.core.ar2
import app.core.c6
import app.core.i24
import app.core.ip0
import app.core.kx3
import app.core.lm1
import app.core.n60
import app.core.ov3
import app.core.to
import app.core.x80
import app.core.yh
import app.core.yy3
import app.core.z80

internal object `ComposableSingletons$AmRouteIssueComposerKt` {
  /**
   * Skip test: when changed masked with 0b1011 equals 0b0010 (changed = 2, since 2 and 11 = 2),
   * the layout is drawn only if composer.t() returns false, and composer.B() runs otherwise. Any
   * other masked value, such as changed = 1, draws at once.
   */
  @JvmField
  internal var lambda1: (Composer, Int) -> Any? = x80.c(-336060524, false) { composer: Composer, changed: Int ->
    if ((changed and 0b1011) != 0b0010 || !composer.t()) {
      // traceEventStart here and traceEventEnd at the bottom are each guarded by
      // isTraceInProgress, and the key matches the one given to x80.c.
      if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(-336060524, changed, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.route.ComposableSingletons\$AmRouteIssueComposerKt.lambda-1.<anonymous> (AmRouteIssueComposer.kt:86)")
      // Row: spacer, check icon, spacer, then a column with the status title and message
      val companion = Modifier.Companion
      val fullWidth = SizeKt.n(companion, 0.0f, 1, null)
      // gap is used twice: as the padding passed to PaddingKt.i with the full-width modifier, and
      // as the SizeKt.C spacer after the icon, so changing it moves both.
      val gap = 16f
      val rowModifier = PaddingKt.i(fullWidth, ip0.p(gap))
      val arrangement = Arrangement.INSTANCE
      val horizontalArrangement = arrangement.g()
      val alignment = c6.a_4
      val verticalAlignment = alignment.i()
      // The row is built in this order: a replaceable group, the measure policy from the
      // arrangement and alignment, a second group, the three composition-local reads, the node
      // factory and materializer, then the node itself. The nested column repeats the same
      // sequence.
      composer.startReplaceableGroup(693286680)
      val rowPolicy = RowKt.rowMeasurePolicy(horizontalArrangement, verticalAlignment, composer, 54)
      composer.startReplaceableGroup(-1323940314)
      val density = composer.consume(CompositionLocalsKt.e())
      val layoutDirection = composer.consume(CompositionLocalsKt.j())
      val viewConfiguration = composer.consume(CompositionLocalsKt.n())
      val uiNode = ComposeUiNode.Companion
      val rowFactory = uiNode.a()
      val rowContent = LayoutKt.materializerOf(rowModifier)
      if (composer.v() !is yh<*>) z80.c()
      composer.s()
      // A new node comes from rowFactory when composer.m() is true; otherwise composer.G() is
      // called. Either way, Updater.c then receives the measure policy and the three values read
      // above, each paired with a ComposeUiNode.Companion accessor.
      if (composer.m()) composer.createNode(rowFactory) else composer.G()
      composer.u()
      val rowUpdater = Updater.a(composer)
      Updater.c(rowUpdater, rowPolicy, uiNode.d())
      Updater.c(rowUpdater, density, uiNode.b())
      Updater.c(rowUpdater, layoutDirection, uiNode.c())
      Updater.c(rowUpdater, viewConfiguration, uiNode.f())
      composer.h()
      rowContent.invoke(ov3.a(ov3.b(composer)), composer, 0)
      composer.startReplaceableGroup(2058660585)
      val rowScope = RowScopeInstance.INSTANCE
      // A spacer of ip0.p(4f) leads the row, followed by the check icon sized ip0.p(32f) with a
      // null content description.
      kx3.a(SizeKt.C(companion, ip0.p(4f)), composer, 6)
      val iconModifier = SizeKt.y(companion, ip0.p(32f))
      val painter = ar2.d(R.drawable.ic_check_light, composer, 0)
      IconKt.a(painter, null, iconModifier, GarnoFenAppTheme.getColors(composer, GarnoFenAppTheme.stable).success, composer, 440, 0)
      kx3.a(SizeKt.C(companion, ip0.p(gap)), composer, 6)
      // The column's modifier passes IntrinsicSize.Max to lm1.b. The column stacks its children
      // with arrangement.h() and alignment.k().
      val columnModifier = lm1.b(companion, IntrinsicSize.Max)
      composer.startReplaceableGroup(-483455358)
      val columnPolicy = ColumnKt.columnMeasurePolicy(arrangement.h(), alignment.k(), composer, 0)
      composer.startReplaceableGroup(-1323940314)
      val columnDensity = composer.consume(CompositionLocalsKt.e())
      val columnLayoutDirection = composer.consume(CompositionLocalsKt.j())
      val columnViewConfiguration = composer.consume(CompositionLocalsKt.n())
      val columnFactory = uiNode.a()
      val columnContent = LayoutKt.materializerOf(columnModifier)
      if (composer.v() !is yh<*>) z80.c()
      composer.s()
      if (composer.m()) composer.createNode(columnFactory) else composer.G()
      composer.u()
      val columnUpdater = Updater.a(composer)
      Updater.c(columnUpdater, columnPolicy, uiNode.d())
      Updater.c(columnUpdater, columnDensity, uiNode.b())
      Updater.c(columnUpdater, columnLayoutDirection, uiNode.c())
      Updater.c(columnUpdater, columnViewConfiguration, uiNode.f())
      composer.h()
      columnContent.invoke(ov3.a(ov3.b(composer)), composer, 0)
      composer.startReplaceableGroup(2058660585)
      val columnScope = ColumnScopeInstance.INSTANCE
      // The title reads R.string.routeIssue_status_ok in the bold body style, and the message
      // reads R.string.there_are_no_route_issues in the yy3 style. Both use the success colour,
      // with a spacer of ip0.p(8f) between them.
      val title = i24.b(R.string.routeIssue_status_ok, composer, 0)
      val titleStyle = GarnoFenAppTheme.getTypography(composer, GarnoFenAppTheme.stable).body.bold
      TextKt.b(title, null, GarnoFenAppTheme.getColors(composer, GarnoFenAppTheme.stable).success, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 0, 0, 65530)
      kx3.a(SizeKt.o(companion, ip0.p(8f)), composer, 6)
      val message = i24.b(R.string.there_are_no_route_issues, composer, 0)
      val messageStyle = yy3.a.a(composer, yy3.b)
      TextKt.b(message, null, GarnoFenAppTheme.getColors(composer, GarnoFenAppTheme.stable).success, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, messageStyle, composer, 0, 0, 65530)
      // Six composer.M() calls and two composer.N() calls follow. Their count matches the six
      // startReplaceableGroup calls and the two composer.s() calls above, and they run in reverse
      // of that order, column first and row after, so adding a nested layout needs matching calls
      // here.
      composer.M()
      composer.N()
      composer.M()
      composer.M()
      composer.M()
      composer.N()
      composer.M()
      composer.M()
      if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd()
    } else composer.B()
  }

  /**
   * lambda2 to lambda5 run the same code under different keys. Each hands scope.c() to
   * AmRouteIssueComposer.SingleLineAddress with changed fixed at 56, and uses the incoming changed
   * value only for tracing.
   */
  @JvmField
  internal var lambda2: (to, Composer, Int) -> Any? = x80.c(-1048566050, false) { scope: to, composer: Composer, changed: Int ->
    if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(-1048566050, changed, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.route.ComposableSingletons\$AmRouteIssueComposerKt.lambda-2.<anonymous> (AmRouteIssueComposer.kt:280)")
    AmRouteIssueComposer.SingleLineAddress(scope.c(), composer, 56)
    if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd()
  }

  @JvmField
  internal var lambda3: (to, Composer, Int) -> Any? = x80.c(-185119174, false) { scope: to, composer: Composer, changed: Int ->
    if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(-185119174, changed, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.route.ComposableSingletons\$AmRouteIssueComposerKt.lambda-3.<anonymous> (AmRouteIssueComposer.kt:309)")
    AmRouteIssueComposer.SingleLineAddress(scope.c(), composer, 56)
    if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd()
  }

  @JvmField
  internal var lambda4: (to, Composer, Int) -> Any? = x80.c(-844812738, false) { scope: to, composer: Composer, changed: Int ->
    if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(-844812738, changed, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.route.ComposableSingletons\$AmRouteIssueComposerKt.lambda-4.<anonymous> (AmRouteIssueComposer.kt:338)")
    AmRouteIssueComposer.SingleLineAddress(scope.c(), composer, 56)
    if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd()
  }

  @JvmField
  internal var lambda5: (to, Composer, Int) -> Any? = x80.c(-2069104899, false) { scope: to, composer: Composer, changed: Int ->
    if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(-2069104899, changed, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.route.ComposableSingletons\$AmRouteIssueComposerKt.lambda-5.<anonymous> (AmRouteIssueComposer.kt:364)")
    AmRouteIssueComposer.SingleLineAddress(scope.c(), composer, 56)
    if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd()
  }

  /**
   * The n60 receiver is unused. When changed masked with 0b1010001 equals 0b0010000 (changed = 16,
   * since 16 and 81 = 16), drawing depends on composer.t() as in lambda1. With changed = 17 the
   * masked value is 17, so the text draws directly.
   */
  @JvmField
  internal var lambda6: (n60, Composer, Int) -> Any? = x80.c(-1316223557, false) { _: n60, composer: Composer, changed: Int ->
    if ((changed and 0b1010001) != 0b0010000 || !composer.t()) {
      if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(-1316223557, changed, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.route.ComposableSingletons\$AmRouteIssueComposerKt.lambda-6.<anonymous> (AmRouteIssueComposer.kt:351)")
      // Unlike the success texts in lambda1, the message passes 0L as its colour and takes the yy3
      // style.
      AmRouteIssueComposer.TitleText(i24.b(R.string.routeIssue_newlyAddedStops_title, composer, 0), composer, 48)
      TextKt.b(i24.b(R.string.routeIssue_newlyAddedStops_message, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, yy3.a.a(composer, yy3.b), composer, 0, 0, 65534)
      if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd()
    } else composer.B()
  }
}
