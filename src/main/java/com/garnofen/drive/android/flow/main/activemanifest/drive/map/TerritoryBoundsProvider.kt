/*
 * Returns the controller's current map bounds, or null when mapState is null.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.map

import com.garnofen.drive.mpp.location.model.BoundingBox

internal class TerritoryBoundsProvider(
    private val controller: ActiveManifestMapController
) {
    operator fun invoke(): BoundingBox? {
        return controller.mapState?.bounds
    }

}
