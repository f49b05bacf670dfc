/*
 * Emits three nested layout nodes, a column, a box and a row, and runs content inside the row.
 * Each node follows the same sequence: open groups, build a measure policy, read density, layout
 * direction and view configuration from composition locals, insert or reuse the node, write those
 * four values through Updater.c, then invoke the content lambda derived from its modifier. The box
 * modifier takes the theme's pill shape through u40.a and backgroundColor through BackgroundKt.d.
 * The groups opened for all three nodes are closed together at the end in reverse order, after
 * content returns.
 */
package com.garnofen.drive.androidcore.ui.compose.widget

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.unit.LayoutDirection
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import app.core.c6
import app.core.e92
import app.core.ip0
import androidx.compose.ui.unit.Density
import app.core.ov3
import app.core.rn3
import androidx.compose.ui.platform.ViewConfiguration
import app.core.u40
import app.core.u93
import app.core.yh
import app.core.z80

/**
 * Pill: a column holding a box clipped to the theme's pill shape and filled with
 * [backgroundColor], inside which [content] is laid out in a padded row.
 */
fun pill(backgroundColor: Long, content: (Composer, Int) -> Unit, parentComposer: Composer, changed: Int) {
    val composer: Composer = parentComposer.q(-2133900729)
    // Changed-flag bookkeeping used to decide whether this call can be skipped.
    val colorDirty: Int = if ((changed and 0xe) == 0) {
        (if (composer.j(backgroundColor)) 4 else 2) or changed
    } else {
        changed
    }
    // content adds 32 when composer.l returns true and 16 otherwise; when changed and 0x70 is
    // nonzero, the caller's content bits are kept as they are.
    val dirty: Int = if ((changed and 0x70) == 0) colorDirty or (if (composer.l(content)) 32 else 16) else colorDirty
    // 0x5b keeps bits 0, 1, 3, 4 and 6, and 18 = 2 + 16, so a dirty of 18 (both slots at their low
    // marker, bit 0 clear) with composer.t() true ends at composer.B().
    if ((dirty and 0x5b) == 18 && composer.t()) {
        composer.B()
    } else {
        if (isTraceInProgress()) {
            traceEventStart(-2133900729, dirty, -1, "com.garnofen.drive.androidcore.ui.compose.widget.Pill (SrPill.kt:13)")
        }
        val modifier: Modifier.Companion = Modifier.Companion
        // This one object supplies the alignments for the column, the box and the row, as well as
        // the argument passed to SizeKt.I.
        val alignment = c6.a_4
        val columnModifier: Modifier = SizeKt.I(modifier, alignment.e(), false, 2, null)

        // Column
        composer.startReplaceableGroup(-483455358)
        val arrangement: Arrangement = Arrangement
        val columnPolicy: e92 = ColumnKt.a(arrangement.h(), alignment.k(), composer, 0)
        composer.startReplaceableGroup(-1323940314)
        val columnDensity: Density = composer.consume(LocalDensity) as Density
        val columnDirection: LayoutDirection = composer.consume(LocalLayoutDirection) as LayoutDirection
        val columnViewConfiguration: ViewConfiguration = composer.consume(LocalViewConfiguration) as ViewConfiguration
        val node: ComposeUiNode.Companion = ComposeUiNode.Companion
        val columnFactory = node.a()
        val columnContent = LayoutKt.b(columnModifier)
        // If composer.v() is not a yh, z80.c() is called before the node is emitted; the same
        // check comes before each of the three nodes.
        if (composer.v() !is yh) {
            z80.c()
        }
        composer.s()
        // composer.m() chooses between composer.y, which receives columnFactory, and composer.G();
        // the box and the row repeat this choice with their own factories.
        if (composer.m()) {
            composer.y(columnFactory)
        } else {
            composer.G()
        }
        composer.u()
        val columnUpdater: Composer = Updater.a(composer)
        // Keep the pairing of policy, density, direction and view configuration with node.d(),
        // node.b(), node.c() and node.f() the same across all three nodes.
        Updater.c(columnUpdater, columnPolicy, node.d())
        Updater.c(columnUpdater, columnDensity, node.b())
        Updater.c(columnUpdater, columnDirection, node.c())
        Updater.c(columnUpdater, columnViewConfiguration, node.f())
        composer.h()
        // columnContent comes from LayoutKt.b(columnModifier) and is invoked with
        // ov3.a(ov3.b(composer)), the composer and 0 before the column's inner group opens.
        columnContent.invoke(ov3.a(ov3.b(composer)), composer, 0)
        composer.startReplaceableGroup(2058660585)
        val columnScope: ColumnScopeInstance = ColumnScopeInstance

        // Box with the pill background
        val boxModifier: Modifier = BackgroundKt.d(u40.a(modifier, GarnoFenAppTheme.shapes(composer, 8).pill()), backgroundColor, null, 2, null)
        composer.startReplaceableGroup(733328855)
        val boxPolicy: e92 = BoxKt.h(alignment.n(), false, composer, 0)
        composer.startReplaceableGroup(-1323940314)
        val boxDensity: Density = composer.consume(LocalDensity) as Density
        val boxDirection: LayoutDirection = composer.consume(LocalLayoutDirection) as LayoutDirection
        val boxViewConfiguration: ViewConfiguration = composer.consume(LocalViewConfiguration) as ViewConfiguration
        val boxFactory = node.a()
        val boxContent = LayoutKt.b(boxModifier)
        if (composer.v() !is yh) {
            z80.c()
        }
        composer.s()
        if (composer.m()) {
            composer.y(boxFactory)
        } else {
            composer.G()
        }
        composer.u()
        val boxUpdater: Composer = Updater.a(composer)
        Updater.c(boxUpdater, boxPolicy, node.d())
        Updater.c(boxUpdater, boxDensity, node.b())
        Updater.c(boxUpdater, boxDirection, node.c())
        Updater.c(boxUpdater, boxViewConfiguration, node.f())
        composer.h()
        boxContent.invoke(ov3.a(ov3.b(composer)), composer, 0)
        composer.startReplaceableGroup(2058660585)
        val boxScope: BoxScopeInstance = BoxScopeInstance

        // Padded row holding the caller's content
        val horizontallyPadded: Modifier = PaddingKt.k(modifier, ip0.p(8f), 0.0f, 2, null)
        val verticalPadding = 4f
        // verticalPadding (4f) passes through ip0.p into two nested PaddingKt.m calls, each
        // putting it in a different argument position with zeros elsewhere, so change both calls
        // together.
        val rowModifier: Modifier = PaddingKt.m(PaddingKt.m(horizontallyPadded, 0.0f, ip0.p(verticalPadding), 0.0f, 0.0f, 13, null), 0.0f, 0.0f, 0.0f, ip0.p(verticalPadding), 7, null)
        val rowAlignment = alignment.i()
        composer.startReplaceableGroup(693286680)
        // The row policy uses arrangement.g() and rowAlignment with 48 as its flags, while the
        // column and box policies pass 0.
        val rowPolicy: e92 = RowKt.a(arrangement.g(), rowAlignment, composer, 48)
        composer.startReplaceableGroup(-1323940314)
        val rowDensity: Density = composer.consume(LocalDensity) as Density
        val rowDirection: LayoutDirection = composer.consume(LocalLayoutDirection) as LayoutDirection
        val rowViewConfiguration: ViewConfiguration = composer.consume(LocalViewConfiguration) as ViewConfiguration
        val rowFactory = node.a()
        val rowContent = LayoutKt.b(rowModifier)
        if (composer.v() !is yh) {
            z80.c()
        }
        composer.s()
        if (composer.m()) {
            composer.y(rowFactory)
        } else {
            composer.G()
        }
        composer.u()
        val rowUpdater: Composer = Updater.a(composer)
        Updater.c(rowUpdater, rowPolicy, node.d())
        Updater.c(rowUpdater, rowDensity, node.b())
        Updater.c(rowUpdater, rowDirection, node.c())
        Updater.c(rowUpdater, rowViewConfiguration, node.f())
        composer.h()
        rowContent.invoke(ov3.a(ov3.b(composer)), composer, 0)
        composer.startReplaceableGroup(2058660585)
        val rowScope: RowScopeInstance = RowScopeInstance
        // content receives dirty shr 3 and 0xe: a content slot of 32 becomes 4, and a slot of 16
        // becomes 2.
        content.invoke(composer, (dirty shr 3) and 0xe)
        // The closing calls mirror the openings for the row, then the box, then the column. For
        // each one they end group 2058660585, call composer.N(), end -1323940314 and then end that
        // layout's own group, nine ends and three N calls in all. Dropping or reordering any of
        // them leaves the groups unbalanced.
        composer.endReplaceableGroup()
        composer.N()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.N()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.N()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
    // scanResult is the scope from composer.x(); when it is non-null, the registered lambda calls
    // pill again with the same color and content and with u93.a(changed or 1).
    val scanResult: rn3? = composer.x()
    if (scanResult != null) {
        scanResult.a({ restartComposer: Composer, _: Int ->
            pill(backgroundColor, content, restartComposer, u93.a(changed or 1))
        })
    }
}
