/*
 * Holds the stops list tab's state (date settings, activity items and display options) and lazily
 * builds a lookup from each item's activity id to its position in the list.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.sheet

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItemCollection
import app.core.DisplayOptions
import app.core.ManifestDateConfig

data class AmStopsListTabViewState(
    val manifestDateConfig: ManifestDateConfig,
    val activityList: ActiveManifestActivityItemCollection,
    val displayOptions: DisplayOptions
) {
    /**
     * Built once, on first access. If two items share an activity id, toMap keeps the later index.
     */
    val activityIdToListPosition by lazy {
        activityList.mapIndexed { index, item ->
            item.activityId to index
        }.toMap()
    }
}
