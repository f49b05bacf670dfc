package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem
import kotlin.jvm.functions.Function2

/**
 * Key selector function for stops list items.
 * Uses the stop's unique key for efficient recomposition.
 */
internal class StopKeySelector : Function2<Int, ActiveManifestActivityItem, Any> {

    /**
     * The index is ignored and the key depends only on the item, so keys stay stable across
     * filtering and reordering; they must be unique within a list.
     */
    override fun invoke(index: Int, activityItem: ActiveManifestActivityItem): Any =
        activityItem.activityId.localId

    companion object {
        // Holds no state, so one shared instance serves every list.
        val KEY_SELECTOR = StopKeySelector()
    }
}
