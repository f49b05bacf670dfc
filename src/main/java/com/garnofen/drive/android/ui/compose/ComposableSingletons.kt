package com.garnofen.drive.android.ui.compose

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.SrThemeColors

/**
 * The composable lambdas of ErrorComponents.kt and Spinner.kt, built once for the whole object, so
 * every caller gets the same instance rather than a new one per call.
 */
internal object ComposableSingletons {
    object ErrorComponentsKt {
        val retryButtonContent: @Composable RowScope.() -> Unit = {
            Text(stringResource(R.string.retry))
        }
        // Differs from the retry content only in the explicit color.
        val dismissButtonContent: @Composable RowScope.() -> Unit = {
            Text(stringResource(R.string.dismiss), color = MaterialTheme.colors.onSurface)
        }
        /**
         * A full-width row: a 32 dp warning icon, a 16 dp gap and the "oops" title.
         */
        val errorBannerContent: @Composable () -> Unit = {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painterResource(R.drawable.ic_exclamation_triangle),
                    null,
                    Modifier.size(32.dp),
                    Color(SrThemeColors.srOnPrimary.toULong())
                )
                Spacer(Modifier.width(16.dp))
                Text(
                    stringResource(R.string.oops),
                    color = Color(SrThemeColors.srOnPrimary.toULong()),
                    style = MaterialTheme.typography.h6
                )
            }
        }
    }

    object SpinnerKt {
        val spinnerContent: @Composable () -> Unit = {
            LoaderSpinner()
        }
    }
}
