/*
 * Holds seven prebuilt composable lambdas used by the stop details page. They include an 8dp
 * column spacer, two identical "view" link rows, two identical 14dp success check icons, a status
 * history section heading with spacing below it, and one further column lambda. Each is a val in
 * an object, so it is created once on first access and shared by every use. All of them follow the
 * same order: a skip check, a guarded trace start, the drawing calls, and a guarded trace end.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

import androidx.compose.foundation.layout.ColumnScope
import app.core.ComposableLambdas
import app.core.Dp
import app.core.PainterResources
import androidx.compose.foundation.layout.RowScope
import app.core.Spacer
import app.core.Sp
import app.core.StringResources
import androidx.compose.ui.text.TextStyle

object ComposableSingletonsStopDetailsPageComposerKt {
  /**
   * Adds a fixed 8dp vertical gap inside whatever column calls it; the receiver is not read.
   */
  val lambda1: Function3<ColumnScope, Composer, Int, Unit> = ComposableLambdas.create(1428056478, false) { it: ColumnScope, `$composer`: Composer, `$changed`: Int ->
    if ((`$changed` and 81) == 16 && `$composer`.skipping) {
      `$composer`.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(1428056478, `$changed`, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.ComposableSingletons\$StopDetailsPageComposerKt.lambda-1.<anonymous> (StopDetailsPageComposer.kt:361)")
      }

      Spacer.render(Modifier.height(Dp.of(8f)), `$composer`, 6)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }

  /**
   * Content for a TextButton row. It shows the "view" label, then a 4dp gap, then a 14dp
   * expand-link icon, with label and icon in the accent color. lambda4 draws the same content for
   * an OutlinedButton.
   */
  val lambda2: Function3<RowScope, Composer, Int, Unit> = ComposableLambdas.create(1464542308, false) { `$this$TextButton`: RowScope, `$composer`: Composer, `$changed`: Int ->
    if ((`$changed` and 81) == 16 && `$composer`.skipping) {
      `$composer`.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(1464542308, `$changed`, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.ComposableSingletons\$StopDetailsPageComposerKt.lambda-2.<anonymous> (StopDetailsPageComposer.kt:463)")
      }

      val text = StringResources.load(R.string.view, `$composer`, 0)
      val theme = GarnoFenAppTheme
      val stable = GarnoFenAppTheme.`$stable`
      // The style starts from caption bold and is copied with the accent color, a 13sp size and
      // FontWeight.Companion.h(). The 13sp given here therefore replaces whatever size caption
      // bold carries.
      val style = theme.getTypography(`$composer`, stable).caption.bold
      val color = theme.getColors(`$composer`, stable).accent
      val fontWeight = FontWeight.Companion.h()
      // Text's own color, size and weight parameters are left at zero or null, so all three come
      // from the copied style passed in the style slot.
      Text(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
        TextStyle.copyWithDefaults(style, color, Sp.of(13), fontWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, null,
          null, 0L, null, null, null, null, null, 4194296, null), `$composer`, 0, 0, 65534)
      val companion = Modifier
      // The 4dp spacer separates label and icon horizontally, since this content sits in the
      // button's row.
      Spacer.render(companion.width(Dp.of(4f)), `$composer`, 6)
      val iconModifier = companion.size(Dp.of(14f))
      // The icon reads the accent color from the theme again, so label and icon keep the same
      // color if the theme changes.
      Icon(PainterResources.load(R.drawable.ic_expand_link, `$composer`, 0), null, iconModifier, theme.getColors(`$composer`, stable).accent, `$composer`, 440, 0)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }

  /**
   * Draws a 14dp check icon in the theme's success color with no content description. lambda5
   * draws exactly the same icon.
   */
  val lambda3: Function2<Composer, Int, Unit> = ComposableLambdas.create(-380708070, false) { `$composer`: Composer, `$changed`: Int ->
    if ((`$changed` and 11) == 2 && `$composer`.skipping) {
      `$composer`.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(-380708070, `$changed`, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.ComposableSingletons\$StopDetailsPageComposerKt.lambda-3.<anonymous> (StopDetailsPageComposer.kt:451)")
      }

      val iconModifier = Modifier.size(Dp.of(14f))
      Icon(PainterResources.load(R.drawable.ic_check_light, `$composer`, 0), null, iconModifier,
        GarnoFenAppTheme.getColors(`$composer`, GarnoFenAppTheme.`$stable`).success, `$composer`, 440, 0)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }

  /**
   * Draws the same label, gap and icon as lambda2 under its own key and instance, for use inside
   * an OutlinedButton.
   */
  val lambda4: Function3<RowScope, Composer, Int, Unit> = ComposableLambdas.create(-1927736101, false) { `$this$OutlinedButton`: RowScope, `$composer`: Composer, `$changed`: Int ->
    if ((`$changed` and 81) == 16 && `$composer`.skipping) {
      `$composer`.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(-1927736101, `$changed`, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.ComposableSingletons\$StopDetailsPageComposerKt.lambda-4.<anonymous> (StopDetailsPageComposer.kt:502)")
      }

      val text = StringResources.load(R.string.view, `$composer`, 0)
      val theme = GarnoFenAppTheme
      val stable = GarnoFenAppTheme.`$stable`
      val style = theme.getTypography(`$composer`, stable).caption.bold
      val color = theme.getColors(`$composer`, stable).accent
      // FontWeight.Companion.h() is applied on top of caption bold, as in lambda2, so the weight
      // here overrides the bold weight if they differ.
      val fontWeight = FontWeight.Companion.h()
      Text(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
        TextStyle.copyWithDefaults(style, color, Sp.of(13), fontWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, null,
          null, 0L, null, null, null, null, null, 4194296, null), `$composer`, 0, 0, 65534)
      val companion = Modifier
      Spacer.render(companion.width(Dp.of(4f)), `$composer`, 6)
      val iconModifier = companion.size(Dp.of(14f))
      Icon(PainterResources.load(R.drawable.ic_expand_link, `$composer`, 0), null, iconModifier, theme.getColors(`$composer`, stable).accent, `$composer`, 440, 0)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }

  /**
   * Same 14dp success-colored check icon as lambda3, held as a separate instance with its own key.
   */
  val lambda5: Function2<Composer, Int, Unit> = ComposableLambdas.create(-1391856111, false) { `$composer`: Composer, `$changed`: Int ->
    if ((`$changed` and 11) == 2 && `$composer`.skipping) {
      `$composer`.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(-1391856111, `$changed`, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.ComposableSingletons\$StopDetailsPageComposerKt.lambda-5.<anonymous> (StopDetailsPageComposer.kt:491)")
      }

      val iconModifier = Modifier.size(Dp.of(14f))
      Icon(PainterResources.load(R.drawable.ic_check_light, `$composer`, 0), null, iconModifier,
        GarnoFenAppTheme.getColors(`$composer`, GarnoFenAppTheme.`$stable`).success, `$composer`, 440, 0)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }

  val lambda6: Function3<ColumnScope, Composer, Int, Unit> = ComposableLambdas.create(-2045348292, false) { `$this$StopManifestEntryCard`: ColumnScope, `$composer`: Composer, `$changed`: Int ->
    if ((`$changed` and 81) == 16 && `$composer`.skipping) {
      `$composer`.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(
          -2045348292,
          `$changed`,
          -1,
          "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.ComposableSingletons\$StopDetailsPageComposerKt.lambda-6.<anonymous> (StopDetailsPageComposer.kt:531)",
        )
      }

      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }

  /**
   * Column content for a StopManifestEntryCard. It draws a section title from
   * ma_status_history_title through StopActivityComposer.sectionTitle, then an 8dp gap before
   * whatever the card places next.
   */
  val lambda7: Function3<ColumnScope, Composer, Int, Unit> = ComposableLambdas.create(-717180385, false) { `$this$StopManifestEntryCard`: ColumnScope, `$composer`: Composer, `$changed`: Int ->
    if ((`$changed` and 81) == 16 && `$composer`.skipping) {
      `$composer`.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(
          -717180385,
          `$changed`,
          -1,
          "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.ComposableSingletons\$StopDetailsPageComposerKt.lambda-7.<anonymous> (StopDetailsPageComposer.kt:541)",
        )
      }

      // The title string is resolved from resources during composition, so it follows the current
      // locale on recomposition.
      StopActivityComposer.sectionTitle(StringResources.load(R.string.ma_status_history_title, `$composer`, 0), `$composer`, 48)
      Spacer.render(Modifier.height(Dp.of(8f)), `$composer`, 6)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}
