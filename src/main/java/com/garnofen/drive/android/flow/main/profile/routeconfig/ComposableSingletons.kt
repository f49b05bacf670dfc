/*
 * Holds two prebuilt composable lambdas for the navigation-app selection dialog. The row-scoped
 * one shows an install prompt, and the column-scoped one lists two app options that share one
 * selection state.
 */
package com.garnofen.drive.android.flow.main.profile.routeconfig

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope as DialogRowScope
import com.garnofen.drive.R
import com.garnofen.drive.android.location.navigation.NavigationApp
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrForm
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

internal object ComposableSingletons {
    internal object SelectNavigationAppDialogKt {
        /**
         * The string is resolved during composition and drawn with the theme's muted text colour
         * and regular body style.
         */
        val lambda1: @Composable DialogRowScope.() -> Unit = {
            val mainMessage = stringResource(
                R.string.preferredNavigationApp_clickToInstall
            )

            Text(
                text = mainMessage,
                color = GarnoFenAppTheme.colors.textMuted,
                style = GarnoFenAppTheme.typography.body.regular
            )
        }

        /**
         * The selection is remembered inside this lambda and starts at GOOGLE_MAPS, and the same
         * state object goes to both options with a form spacer between them. It resets whenever
         * the lambda leaves composition.
         */
        val lambda2: @Composable ColumnScope.() -> Unit = {
            val navigationApp = remember { mutableStateOf(NavigationApp.GOOGLE_MAPS) }

            navigationAppOption(
                navigationApp,
                NavigationApp.GOOGLE_MAPS,
                R.string.nav_app_google_maps,
                true
            )

            SrForm.innerItemSpacer()

            navigationAppOption(
                navigationApp,
                NavigationApp.PETAL,
                R.string.nav_app_petal,
                false
            )
        }
    }
}
