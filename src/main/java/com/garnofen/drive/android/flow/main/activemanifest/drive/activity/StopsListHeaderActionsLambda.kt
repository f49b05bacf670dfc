/*
 * Builds the trailing row of the stops list header: a skip-next button, a 4dp gap, then a filter
 * button, centered vertically and spread with SpaceBetween. A skip click goes through
 * StopsListHeaderSkipNextLambda to invokeScrollToNextStop. The filter button opens the order
 * dialog through StopsListHeaderFilterButtonLambda. The filter button sits inside
 * AnimateNavigationIcon, whose visible flag is derived from displayOptions.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrForm
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestListOrder
import androidx.compose.animation.AnimatedVisibilityScope
import app.core.DisplayOptions
import com.garnofen.drive.R

/** Composable lambda for the trailing actions row. */
internal class StopsListHeaderActionsLambda(
    private val displayOptions: DisplayOptions,
    private val stopListComposer: ActiveManifestStopListComposer,
) {
    /**
     * scope is not used here; the filter icon always shows, its look driven by AnimateNavigationIcon.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
    ) {
        // The row's children are passed as the named content parameter rather than as a trailing
        // lambda.
        Row(
            verticalAlignment =
                androidx.compose.ui.Alignment.CenterVertically,
            horizontalArrangement =
                androidx.compose.foundation.layout.Arrangement.SpaceBetween,
            content =
                {
                    SrForm
                        .ImageIconButtonWithContainer(
                            iconRes = R.drawable.ic_skip_next,
                            sizeDp = 28.dp,
                            tintColor = GarnoFenAppTheme.colors.onSurfaceDim,
                            containerTintColor = GarnoFenAppTheme.colors.surfaceDim,
                            onClick = StopsListHeaderSkipNextLambda(stopListComposer),
                        )

                    Spacer(Modifier.width(4.dp))

                    // Filter icon is at full strength when finished stops are hidden or the order differs from the itinerary
                    val isOrdered =
                        remember(displayOptions) {
                            // The value is remembered with displayOptions as its key, so it is
                            // recomputed only when a DisplayOptions that differs by equals
                            // arrives. For example, included true with CreatedAt gives true,
                            // included true with Itinerary gives false, and included false gives
                            // true under any order.
                            !displayOptions.isFinishedJobsIncluded ||
                                (displayOptions.manifestListOrder != ActiveManifestListOrder.Itinerary)
                        }

                    SrForm
                        .AnimateNavigationIcon(
                            visible = isOrdered,
                        ) {
                            // A new button object is created each time this block runs, and the
                            // trailing () calls its composable invoke right here.
                            StopsListHeaderFilterButtonLambda(stopListComposer)()
                        }
                },
        )
    }
}
