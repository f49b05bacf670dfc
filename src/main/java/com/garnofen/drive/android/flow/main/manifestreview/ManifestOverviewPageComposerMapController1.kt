package com.garnofen.drive.android.flow.main.manifestreview

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId

/**
 * Passes the activity of a clicked map marker on to the page composer.
 */
internal class ManifestOverviewPageComposerMapController1(
    private val composer: ManifestOverviewPageComposer
) : (ActivityId) -> Unit {

    /**
     * Implementing the function type lets this instance be handed anywhere an (ActivityId) -> Unit
     * click callback is expected.
     */
    override fun invoke(activityId: ActivityId) = composer.onActivityMapMarkerClicked(activityId)
}
