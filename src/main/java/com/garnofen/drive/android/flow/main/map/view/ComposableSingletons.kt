/*
 * Keeps three fixed composable lambdas for a map page as values in nested objects, so every caller
 * reuses the same instance: an empty slot, a back-arrow icon for a row and a check icon, each
 * tinted from the app theme colours.
 */
package com.garnofen.drive.android.flow.main.map.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check

internal object ComposableSingletons {

    internal object DropPinOnMapPageControllerKt {

        /**
         * Renders nothing, for a composable parameter that needs a value but should show no
         * content.
         */
        val lambda1: @Composable () -> Unit = {}

        /**
         * The RowScope receiver means it can only be called inside a row-style layout; the icon is
         * fixed at 20dp and its label comes from a string resource.
         */
        val lambda2: @Composable RowScope.() -> Unit = {
            Icon(
                painter = painterResource(R.drawable.ic_arrow_left),
                contentDescription = stringResource(R.string.back),
                modifier = Modifier
                    .size(20.dp),
                tint = GarnoFenAppTheme.colors.iconTint,
            )
        }

        /**
         * The Material check vector keeps its default size, unlike the back arrow, and takes the
         * theme's selection action tint.
         */
        val lambda3: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Filled.Check,
                contentDescription = stringResource(R.string.select),
                tint = GarnoFenAppTheme.colors.selectionActionTint,
            )
        }
    }
}
