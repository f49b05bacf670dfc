/*
 * Shows the controller's add-stops button inside an animated visibility block, starring it when
 * there are no activities.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.map

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.core.ActivitiesState

internal class ActivityCardComposable(
    private val controller: ActiveManifestMapController,
    private val activitiesState: ActivitiesState
) {
    @Composable
    fun AnimatedVisibilityScope.composeActivityCard() {
        // isStarred is true only when count() is 0; one or more activities leave the button
        // unstarred.
        controller.showAddStopsButton(
            modifier = Modifier,
            isStarred = activitiesState.count() == 0
        )
    }
}
