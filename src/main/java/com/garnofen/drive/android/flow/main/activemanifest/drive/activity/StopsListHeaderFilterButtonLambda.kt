/*
 * Draws a 22dp filter icon button in the secondary color. A click sets showOrderDialog to true
 * through StopsListHeaderShowDialogLambda, and contentDescription gives the icon a localized label
 * for accessibility services.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrForm
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.R

/**
 * Composable lambda for the filter button.
 */
internal class StopsListHeaderFilterButtonLambda(
    private val stopListComposer: ActiveManifestStopListComposer,
) {
    @Composable
    operator fun invoke() {
        // A fresh click object holding only stopListComposer is made on each recomposition.
        SrForm
            .InlineIconOnlyButton(
                icon = R.drawable.ic_filter_list,
                size = 22.dp,
                color = GarnoFenAppTheme.colors.secondary,
                onClick = StopsListHeaderShowDialogLambda(stopListComposer),
                contentDescription = stringResource(R.string.filter),
            )
    }
}
