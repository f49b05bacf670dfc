/*
 * Draws one row of the help category list: a box holding an outer row, which holds a weighted
 * inner row with the item's icon, a spacer and a numbered label, followed by a chevron icon. Each
 * layout level repeats the same steps: open groups, create or reuse a node, write its measure
 * policy and the current density, layout direction and view configuration, apply its modifier,
 * emit children, then close everything in reverse order. The nested levels therefore end in
 * matching blocks of end calls, and any added child must sit inside the right block.
 */
package com.garnofen.drive.android.flow.main.fileimport.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material.IconKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.res.PainterResources_androidKt
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

import app.core.Spacing
import app.core.cj3

internal class CategoryListItemContent(
    private val categoryListItem: CategoryListItem,
    private val index: Int,
) : Function2<Composer, Int, Unit> {
  override fun invoke(p1: Composer, p2: Int) {
    // Skips the row when the composer allows it and the flags masked with 0b1011 equal 0b0010,
    // keeping what was emitted last time.
    if ((p2 and 0b1011) == 0b0010 && p1.skipping) {
      p1.skipToGroupEnd()
    } else {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(
            1305395506,
            p2,
            -1,
            "com.garnofen.drive.android.flow.main.fileimport.widget.FileImportHelpPageController.CategoryList.<anonymous>.<anonymous>.<anonymous>.<anonymous> (FileImportHelpPageController.kt:240)",
        )
      }

      // The row's padding comes from Spacing.getDefault(), the same value used for the spacer
      // between icon and label.
      val contentModifier = PaddingKt.i(SizeKt.n(Modifier.Companion, 0.0F, 1, null),
          Spacing.getDefault()
      )
      val item = categoryListItem
      val index = index

      p1.startReplaceableGroup(733328855)
      // This one Alignment.Companion reference supplies the alignment for the box and both rows.
      val alignments = Alignment.Companion
      val boxPolicy: MeasurePolicy =
          BoxKt.h(alignments.n(), false, p1, 0)

      p1.startReplaceableGroup(-1323940314)
      val density = p1.consume(CompositionLocalsKt.e()) as Density

      val layoutDirection = p1.consume(CompositionLocalsKt.j()) as LayoutDirection
      val viewConfiguration = p1.consume(CompositionLocalsKt.n()) as ViewConfiguration

      val update = ComposeUiNode.d.a()
      val materialized = LayoutKt.b(contentModifier)

      if (p1.applier !is Applier<*>) {
        ComposablesKt.invalidApplier()
      }

      p1.startReusableNode()

      if (p1.inserting) {
        p1.createNode(update)
      } else {
        p1.useNode()
      }
      p1.disableReusing()

      val composer = Updater.a(p1)
      Updater.c(composer, boxPolicy, ComposeUiNode.d.d())
      Updater.c(composer, density, ComposeUiNode.d.b())
      Updater.c(composer, layoutDirection, ComposeUiNode.d.c())
      Updater.c(composer, viewConfiguration, ComposeUiNode.d.f())
      p1.enableReusing()

      // The box's modifier is applied only after its node properties are set and before its
      // children are emitted.
      materialized.invoke(SkippableUpdater.a(SkippableUpdater.b(p1)), p1, 0)

      p1.startReplaceableGroup(2058660585)
      val boxScope = BoxScopeInstance.a

      val textModifier =
          SizeKt.n(Modifier.Companion, 0.0F, 1, null)
      val alignment: Alignment.Vertical = alignments.i()

      val centerArrangement = Arrangement.a.e()
      p1.startReplaceableGroup(693286680)
      // The outer row places the weighted inner row and the chevron side by side, using
      // centerArrangement and the vertical alignment from alignments.i().
      val rowPolicy: MeasurePolicy = RowKt.a(centerArrangement, alignment, p1, 54)

      p1.startReplaceableGroup(-1323940314)
      // Each nested node reads density, layout direction and view configuration again from the
      // composition locals, so all three levels receive the current values.
      val density2 = p1.consume(CompositionLocalsKt.e()) as Density

      val layoutDirection2 = p1.consume(CompositionLocalsKt.j()) as LayoutDirection
      val viewConfiguration2 = p1.consume(CompositionLocalsKt.n()) as ViewConfiguration

      val update2 = ComposeUiNode.d.a()
      val materializedRow = LayoutKt.b(textModifier)
      if (p1.applier !is Applier<*>) {
        ComposablesKt.invalidApplier()
      }

      p1.startReusableNode()
      if (p1.inserting) {
        p1.createNode(update2)
      } else {
        p1.useNode()
      }
      p1.disableReusing()

      val composer2 = Updater.a(p1)
      Updater.c(composer2, rowPolicy, ComposeUiNode.d.d())
      Updater.c(composer2, density2, ComposeUiNode.d.b())
      Updater.c(composer2, layoutDirection2, ComposeUiNode.d.c())
      Updater.c(composer2, viewConfiguration2, ComposeUiNode.d.f())
      p1.enableReusing()

      materializedRow.invoke(SkippableUpdater.a(SkippableUpdater.b(p1)), p1, 0)

      p1.startReplaceableGroup(2058660585)
      val rowScope = RowScopeInstance.a

      // Weighted modifier so the icon and label take the remaining row width
      val iconModifier = cj3.b(
          rowScope, Modifier.Companion, 1.0F, false, 2, null
      )
      val rowAlignment: Alignment.Vertical = alignments.i()
      val leftArrangement = Arrangement.a.g()
      p1.startReplaceableGroup(693286680)

      // The inner row uses leftArrangement and is laid out with the modifier that cj3.b built from
      // rowScope.
      val rowPolicy2: MeasurePolicy = RowKt.a(leftArrangement, rowAlignment, p1, 48)
      p1.startReplaceableGroup(-1323940314)
      val density3 = p1.consume(CompositionLocalsKt.e()) as Density
      val layoutDirection3 = p1.consume(CompositionLocalsKt.j()) as LayoutDirection

      val viewConfiguration3 = p1.consume(CompositionLocalsKt.n()) as ViewConfiguration
      val update3 = ComposeUiNode.d.a()
      val materializedIconRow = LayoutKt.b(iconModifier)

      if (p1.applier !is Applier<*>) {
        ComposablesKt.invalidApplier()
      }

      p1.startReusableNode()
      if (p1.inserting) {
        p1.createNode(update3)
      } else {
        p1.useNode()
      }
      p1.disableReusing()

      val composer3 = Updater.a(p1)
      Updater.c(composer3, rowPolicy2, ComposeUiNode.d.d())
      Updater.c(composer3, density3, ComposeUiNode.d.b())
      Updater.c(composer3, layoutDirection3, ComposeUiNode.d.c())
      Updater.c(composer3, viewConfiguration3, ComposeUiNode.d.f())
      p1.enableReusing()

      materializedIconRow.invoke(SkippableUpdater.a(SkippableUpdater.b(p1)), p1, 0)
      p1.startReplaceableGroup(2058660585)

      val painter = PainterResources_androidKt.d(item.icon, p1, 0)
      val tint = item.color
      // Both the category icon and the chevron use this 20 dp size, so changing it resizes both.
      val iconSize = 20.0f

      // The category icon has no content description and is tinted with the item's own color.
      IconKt.a(
          painter, null, SizeKt.y(
          Modifier.Companion,
          Dp.p(iconSize)
      ), tint, p1, 440, 0
      )

      SpacerKt.a(
          SizeKt.C(
              Modifier.Companion,
              Spacing.getDefault()
          ), p1, 0
      )

      // The label is the one-based position, a dot, two spaces and the name; index 0 with name
      // Results gives "1.  Results".
      val itemText = "${index + 1}.  ${item.displayName}"
      TextKt.b(
          itemText, null, 0L, 0L, null, null,
          null, 0L, null, null, 0L, 0, false, 0,
          0, null,
          GarnoFenAppTheme.getTypography(p1, GarnoFenAppTheme.`$stable`).body.regular,
          p1, 0, 0, 65534
      )

      // Closes the inner row: its content group, its node and its two layout groups.
      p1.endReplaceableGroup()
      p1.endNode()
      p1.endReplaceableGroup()
      p1.endReplaceableGroup()

      // The chevron comes after the inner row, with an empty content description and the theme's
      // iconTint instead of the item color.
      IconKt.a(
          PainterResources_androidKt.d(
              R.drawable.ic_chevron_right,
              p1, 0
          ), "",
          SizeKt.y(
              Modifier.Companion,
              Dp.p(iconSize)
          ),
          GarnoFenAppTheme.getColors(p1, GarnoFenAppTheme.`$stable`).iconTint,
          p1, 440, 0
      )

      // Closes the outer row's content group, node and two groups, then the box's in the same
      // order.
      p1.endReplaceableGroup()
      p1.endNode()
      p1.endReplaceableGroup()
      p1.endReplaceableGroup()
      p1.endReplaceableGroup()
      p1.endNode()
      p1.endReplaceableGroup()
      p1.endReplaceableGroup()

      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd()
      }
    }
  }
}
