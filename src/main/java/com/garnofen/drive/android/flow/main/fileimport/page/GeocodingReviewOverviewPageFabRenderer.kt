/*
 * Draws the floating action button on the geocoding review overview page. Its color comes from the
 * review state passed in. A click asks the controller's review actions whether the review is
 * complete, then either proceeds or raises the refinement dialog flag.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.foundation.layout.size
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

internal class GeocodingReviewOverviewPageFabRenderer(
    private val viewState: ReviewViewState,
    private val controller: GeocodingReviewOverviewPageController
) {
    @Composable
    fun renderFab() {
        // Uses the secondary theme color when viewState reports the review complete, and the
        // primary color otherwise.
        val containerColor = if (viewState.reviewState.isComplete) {
            GarnoFenAppTheme.colors.secondary
        } else {
            GarnoFenAppTheme.colors.primary
        }
        // The click checks controller.reviewActions.isComplete() at click time rather than the
        // viewState used for the color. If it is complete the flow proceeds; if not,
        // refinementDialogVisible is set to true.
        FloatingActionButton(
            onClick = {
                if (controller.reviewActions.isComplete()) {
                    controller.reviewActions.proceed()
                } else {
                    controller.refinementDialogVisible.value = true
                }
            },
            backgroundColor = containerColor
        ) {
            Icon(
                painter = painterResource(com.garnofen.drive.R.drawable.arrow),
                contentDescription = "Proceed",
                modifier = Modifier.size(24.dp)
            )
        }
    }
}
