/*
 * Supplies a function object that accepts any ActivityId and does nothing with it, for callers
 * needing an (ActivityId) -> Unit.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId

internal object ActiveManifestMapActivityIdHandler : (ActivityId) -> Unit {

    fun ignoreActivityId(activityId: ActivityId) {
        // Intentionally does nothing.
    }

    override fun invoke(activityId: ActivityId) {
        ignoreActivityId(activityId)
    }
}
