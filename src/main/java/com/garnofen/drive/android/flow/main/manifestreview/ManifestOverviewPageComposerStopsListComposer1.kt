package com.garnofen.drive.android.flow.main.manifestreview

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId

/**
 * Passes the activity of a clicked stop list item on to the page composer.
 */
internal class ManifestOverviewPageComposerStopsListComposer1(
    private val composer: ManifestOverviewPageComposer
) : (ActivityId) -> Unit {

    /**
     * Implementing the function type lets this instance be passed directly as the list's
     * (ActivityId) -> Unit click callback.
     */
    override fun invoke(activityId: ActivityId) = composer.onActivityListItemClicked(activityId)
}
