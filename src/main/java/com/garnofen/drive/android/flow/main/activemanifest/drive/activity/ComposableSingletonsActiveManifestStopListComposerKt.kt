/*
 * Holds three prebuilt composable lambdas for the active manifest stop list. The first is a column
 * spacer of SrPageStyle.largePadding height, the second a full-width warning row with the
 * manifest_allStopsFilteredByQuery text, and the third a 12dp close icon. Each is a val inside an
 * object, so it is built once when the object is first accessed and the same instance is handed to
 * every caller. Each lambda first checks whether the composer may skip. Otherwise it draws,
 * wrapping the drawing in trace start and end markers when tracing is on.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.materializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration

import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.compose.style.SrPageStyle
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

import app.core.Alignment2
import androidx.compose.runtime.Applier
import androidx.compose.foundation.layout.ColumnScope
import app.core.ComposableLambdas
import app.core.ComposeApplier
import app.core.ComposeError
import app.core.Dp
import app.core.PainterResources
import app.core.Spacer
import app.core.StringResources
import androidx.compose.ui.text.TextStyle

object ComposableSingletonsActiveManifestStopListComposerKt {
  /**
   * Column content that adds only vertical space. The ColumnScope receiver is not used, so the
   * column that invokes it decides where the gap lands.
   */
  val lambda1: Function3<ColumnScope, Composer, Int, Unit> = ComposableLambdas.create(1737472468, false) { it: ColumnScope, `$composer`: Composer, `$changed`: Int ->
    if ((`$changed` and 81) == 16 && `$composer`.skipping) {
      `$composer`.skipToGroupEnd()
    } else {
      // Trace calls run only while a trace is recording. The start uses the same key given to
      // ComposableLambdas.create, and the end at the bottom is guarded the same way so the pair
      // stays matched.
      if (isTraceInProgress()) {
        traceEventStart(1737472468, `$changed`, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.ComposableSingletons\$ActiveManifestStopListComposerKt.lambda-1.<anonymous> (ActiveManifestStopListComposer.kt:153)")
      }

      Spacer.render(Modifier.height(SrPageStyle.largePadding), `$composer`, 0)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }

  /**
   * Builds a row layout node by hand. It opens groups, creates or reuses a layout node, writes its
   * measure policy and locals, and applies the modifier. It then emits the icon, gap and text, and
   * closes everything in reverse order.
   */
  val lambda2: Function2<Composer, Int, Unit> = ComposableLambdas.create(1519732853, false) { `$composer`: Composer, `$changed`: Int ->
    if ((`$changed` and 11) == 2 && `$composer`.skipping) {
      `$composer`.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(1519732853, `$changed`, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.ComposableSingletons\$ActiveManifestStopListComposerKt.lambda-2.<anonymous> (ActiveManifestStopListComposer.kt:177)")
      }

      val companion = Modifier
      val fullWidth = companion.fillMaxWidth()
      // The 16 is used twice, as the row's padding on every side and as the gap between icon and
      // text, so changing it moves both.
      val spacing = 16f
      val rowModifier = fullWidth.padding(Dp.of(spacing))
      val horizontalArrangement = Arrangement.b()
      val verticalAlignment = Alignment2.Companion.centerVertically()
      `$composer`.startReplaceableGroup(693286680)
      // The measure policy combines Arrangement.b() with the centerVertically alignment and is
      // written into the node further down.
      val measurePolicy = rowMeasurePolicy(horizontalArrangement, verticalAlignment, `$composer`, 54)
      `$composer`.startReplaceableGroup(-1323940314)
      // Density, layout direction and view configuration are read from composition locals before
      // the node starts, then copied onto the node through the updater.
      val density = `$composer`.consume(LocalDensity)
      val layoutDirection = `$composer`.consume(LocalLayoutDirection)
      val viewConfiguration = `$composer`.consume(LocalViewConfiguration)
      val nodeCompanion = ComposeUiNode.Companion
      val factory = nodeCompanion.Constructor
      val materializer = materializerOf(rowModifier)
      // A ComposeUiNode is attached through a ComposeApplier, so any other applier is reported
      // through ComposeError before the node is started.
      if (`$composer`.applier !is ComposeApplier<*>) {
        ComposeError.reportInvalidApplier()
      }
      `$composer`.startReusableNode()
      // On first composition the node is made from the ComposeUiNode constructor. On later
      // recompositions the node already at this position is used instead.
      if (`$composer`.inserting) {
        `$composer`.createNode(factory)
      } else {
        `$composer`.useNode()
      }

      `$composer`.disableReusing()
      val updater = Updater<ComposeUiNode>(`$composer`)
      updater.set(measurePolicy, nodeCompanion.SetMeasurePolicy)
      updater.set(density, nodeCompanion.SetDensity)
      updater.set(layoutDirection, nodeCompanion.SetLayoutDirection)
      updater.set(viewConfiguration, nodeCompanion.SetViewConfiguration)
      `$composer`.enableReusing()
      // The materializer applies rowModifier (full width plus 16dp padding) to the node. It runs
      // after the node exists and its properties are set, and before any child is emitted.
      materializer.invoke(Applier.box(Applier.of(`$composer`)), `$composer`, 0)
      `$composer`.startReplaceableGroup(2058660585)
      val rowScope = RowScopeInstance
      val iconModifier = companion.size(Dp.of(24f))
      val painter = PainterResources.load(R.drawable.ic_warning_triangle, `$composer`, 0)
      val theme = GarnoFenAppTheme
      val stable = GarnoFenAppTheme.`$stable`
      // The 24dp icon has no content description and is tinted with the theme's warning color, the
      // same color the text below uses.
      Icon(painter, null, iconModifier, theme.getColors(`$composer`, stable).warning, `$composer`, 440, 0)
      Spacer.render(companion.width(Dp.of(spacing)), `$composer`, 6)
      // Only the style slot is filled: the theme's body regular style copied with the warning
      // color. Every other Text parameter and style field is left at null or zero.
      Text(StringResources.load(R.string.manifest_allStopsFilteredByQuery, `$composer`, 0), null, 0L, 0L, null,
        null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
        TextStyle.copyWithDefaults(theme.getTypography(`$composer`, stable).body.regular, theme.getColors(`$composer`, stable).warning, 0L, null, null, null, null, null, 0L, null, null,
          null, 0L, null, null, null, null, 0L, null, null, null, null, null, 4194302, null), `$composer`, 0, 0, 65534)

      // Closes the content group, then the node, then the two outer groups, the reverse of their
      // opening order. A missing or misordered end here would leave the composer's group structure
      // unbalanced.
      `$composer`.endReplaceableGroup()
      `$composer`.endNode()
      `$composer`.endReplaceableGroup()
      `$composer`.endReplaceableGroup()
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }

  /**
   * Draws a 12dp close icon in the theme's accent color with no content description.
   */
  val lambda3: Function2<Composer, Int, Unit> = ComposableLambdas.create(655872051, false) { `$composer`: Composer, `$changed`: Int ->
    if ((`$changed` and 11) == 2 && `$composer`.skipping) {
      `$composer`.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(655872051, `$changed`, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.ComposableSingletons\$ActiveManifestStopListComposerKt.lambda-3.<anonymous> (ActiveManifestStopListComposer.kt:348)")
      }

      val iconModifier = Modifier.size(Dp.of(12f))
      Icon(PainterResources.load(R.drawable.ic_close, `$composer`, 0), null, iconModifier,
        GarnoFenAppTheme.getColors(`$composer`, GarnoFenAppTheme.`$stable`).accent, `$composer`, 440, 0)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}
