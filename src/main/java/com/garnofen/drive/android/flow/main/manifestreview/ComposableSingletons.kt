/*
 * Keeps the composable content lambdas used by the manifest overview map controls and page as
 * `val` fields of nested objects. Each lambda is created once and then reused, so callers pass the
 * same instance on every recomposition. The map icon lambdas run with a `cj3` receiver. The page
 * lambdas take no receiver.
 */
package com.garnofen.drive.android.flow.main.manifestreview

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.core.ColorPalette
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import app.core.cj3

public object ComposableSingletons {
  /**
   * All three map icons are drawn at 20 dp. Only the settings icon has an accessibility
   * description, because the other two pass `contentDescription = null`.
   */
  internal object ManifestOverviewMapControllerKt {
    /**
     * Edit icon.
     */
    internal val editIconLambda: @Composable cj3.() -> Unit = {
      Icon(
        painter = painterResource(id = R.drawable.ic_edit),
        contentDescription = null,
        modifier = Modifier.size(20.dp),
      )
    }

    /**
     * Zoom-to-all icon.
     */
    internal val zoomAllIconLambda: @Composable cj3.() -> Unit = {
      Icon(
        painter = painterResource(id = R.drawable.ic_zoom_all_map),
        contentDescription = null,
        modifier = Modifier.size(20.dp),
        tint = GarnoFenAppTheme.colors.primary,
      )
    }

    /**
     * Settings cog icon.
     */
    internal val settingsIconLambda: @Composable cj3.() -> Unit = {
      Image(
        painter = painterResource(id = R.drawable.ic_settings_cog),
        contentDescription = "Show map buttons",
        modifier = Modifier.size(20.dp),
        contentScale = ColorPalette.tint,
      )
    }
  }

  /**
   * These lambdas fill page slots. Each label reads its text from string resources, so it follows
   * the device locale.
   */
  internal object ManifestOverviewPageComposerKt {
    /**
     * Empty placeholder content.
     */
    internal val placeholderLambda: @Composable () -> Unit = {
    }

    /**
     * Stops label.
     */
    internal val stopsLabelLambda: @Composable () -> Unit = {
      Text(
        text = stringResource(R.string.stops),
      )
    }

    /**
     * Stats label.
     */
    internal val statsLabelLambda: @Composable () -> Unit = {
      Text(
        text = stringResource(R.string.stats),
      )
    }
  }
}
