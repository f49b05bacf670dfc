/*
 * Renders the scrollable body of a help category dialog as a composable lambda that receives
 * content padding and a composer. It builds one column node holding the item's display name as a
 * large title, a spacer, and then the controller's info section chosen by the item's code. The
 * captured dirty flags are reshaped before being handed to that section. Every group and node
 * opened here is closed in reverse order at the end, which the composer requires.
 */
package com.garnofen.drive.android.flow.main.fileimport.widget

import androidx.compose.foundation.ScrollKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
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
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

import app.core.Spacing

internal class CategoryDialogBody(
    private val categoryListItem: CategoryListItem,
    private val controller: FileImportHelpPageController,
    private val dirty: Int,
) : Function3<PaddingValues, Composer, Int, Unit> {
  override fun invoke(p1: PaddingValues, p2: Composer, p3: Int) {
    // Skips re-emitting when the composer allows it and the flags masked with 0b01010001 equal 16;
    // for example 18 masks to 16 and skips, while 17 masks to 17 and recomposes.
    if ((p3 and 0b01010001) == 16 && p2.skipping) {
      p2.skipToGroupEnd()
    } else {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(
            1322605001,
            p3,
            -1,
            "com.garnofen.drive.android.flow.main.fileimport.widget.FileImportHelpPageController.CategoryDialog.<anonymous> (FileImportHelpPageController.kt:311)",
        )
      }

      val state = ScrollKt.c(0, p2, 0, 1)
      // The state from ScrollKt.c feeds the ScrollKt.f step of this chain, which is then padded
      // with Spacing.getDefault(); the finished modifier is applied to the column node below.
      val modifier = PaddingKt.k(
          ScrollKt.f(
              SizeKt.l(Modifier.Companion, 0.0F, 1, null), state, false, null, false, 14,
              null
          ), Spacing.getDefault(), 0.0F, 2, null
      )

      val item = categoryListItem
      val controller = controller
      val dirtyArg = dirty
      p2.startReplaceableGroup(-483455358)
      val columnPolicy: MeasurePolicy =
          ColumnKt.a(Arrangement.a.h(), Alignment.Companion.k(), p2, 0)

      p2.startReplaceableGroup(-1323940314)
      val density = p2.consume(CompositionLocalsKt.e()) as Density

      val layoutDirection = p2.consume(CompositionLocalsKt.j()) as LayoutDirection
      val viewConfiguration = p2.consume(CompositionLocalsKt.n()) as ViewConfiguration
      val update = ComposeUiNode.d.a()
      val materialized = LayoutKt.b(modifier)
      if (p2.applier !is Applier<*>) {
        ComposablesKt.invalidApplier()
      }

      p2.startReusableNode()
      // A new node is created on first insertion and the existing one is reused on recomposition;
      // reuse stays disabled while the node's properties are written.
      if (p2.inserting) {
        p2.createNode(update)
      } else {
        p2.useNode()
      }
      p2.disableReusing()

      // Each Updater.c call writes one value onto the node through a setter from ComposeUiNode.d:
      // measure policy first, then the density, layout direction and view configuration read from
      // composition locals above.
      val composer = Updater.a(p2)
      Updater.c(composer, columnPolicy, ComposeUiNode.d.d())
      Updater.c(composer, density, ComposeUiNode.d.b())
      Updater.c(composer, layoutDirection, ComposeUiNode.d.c())
      Updater.c(composer, viewConfiguration, ComposeUiNode.d.f())
      p2.enableReusing()

      // The materialized modifier is applied only after the node exists and its properties are
      // set, and before any children are emitted.
      materialized.invoke(SkippableUpdater.a(SkippableUpdater.b(p2)), p2, 0)
      p2.startReplaceableGroup(2058660585)
      val columnScope = ColumnScopeInstance.a

      TextKt.b(
          item.displayName, null, 0L, 0L, null, null, null,
          0L, null, null, 0L, 0, false, 0, 0, null,
          GarnoFenAppTheme.getTypography(p2, GarnoFenAppTheme.`$stable`).title.large,
          p2, 0, 0, 65534
      )

      // The gap between title and section is 1.2 times the default spacing; a default of 16 would
      // give 19.2.
      SpacerKt.a(
          SizeKt.o(
              Modifier.Companion,
              Dp.p(Spacing.getDefault() * 1.2F)
          ), p2, 0
      )

      // Each category has its own group key, so switching to another code replaces the previous
      // section instead of reusing its slots; NONE and any other code leave an empty group, so
      // only the title shows.
      when (item.code) {
        CategoryCode.FILE_SELECTION -> {
          p2.startReplaceableGroup(-1436746394)
          // The dirty flags are shifted down three bits and masked with 0x0E; for example 127
          // shifts to 15 and masks to 14, and every branch uses the same expression.
          controller.FileSelectionInfo(p2, (dirtyArg shr 3) and 0x0E)
          p2.endReplaceableGroup()
        }

        CategoryCode.ADDRESS_HEADER_MAPPING -> {
          p2.startReplaceableGroup(-1436746311)
          controller.AddressHeaderMappingInfo(p2, (dirtyArg shr 3) and 0x0E)
          p2.endReplaceableGroup()
        }

        CategoryCode.CONSIGNMENT_DETAILS_MAPPING -> {
          p2.startReplaceableGroup(-1436746222)
          controller.ConsignmentDetailsMappingInfo(p2, (dirtyArg shr 3) and 0x0E)
          p2.endReplaceableGroup()
        }

        CategoryCode.FILE_ERRORS -> {
          p2.startReplaceableGroup(-1436746138)
          controller.FileErrorsInfo(p2, (dirtyArg shr 3) and 0x0E)
          p2.endReplaceableGroup()
        }

        CategoryCode.RESULTS -> {
          p2.startReplaceableGroup(-1436746073)
          controller.ResultsInfo(p2, (dirtyArg shr 3) and 0x0E)
          p2.endReplaceableGroup()
        }

        CategoryCode.NONE -> {
          p2.startReplaceableGroup(-1436746006)
          p2.endReplaceableGroup()
        }

        else -> {
          p2.startReplaceableGroup(-1436745980)
          p2.endReplaceableGroup()
        }
      }

      // Closing mirrors the opening: the content group, then the node, then the two layout groups.
      p2.endReplaceableGroup()
      p2.endNode()
      p2.endReplaceableGroup()
      p2.endReplaceableGroup()

      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd()
      }
    }
  }
}
