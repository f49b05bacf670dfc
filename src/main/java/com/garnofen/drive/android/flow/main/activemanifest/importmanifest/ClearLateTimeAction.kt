/*
 * Wraps a late-time callback as a no-argument action that passes null, so the late time is
 * reported as cleared.
 */
package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

import com.garnofen.drive.mpp.util.time.LocalTime

internal class ClearLateTimeAction(
    private val onLateTimeChosen: (LocalTime?) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onLateTimeChosen(null)
    }
}
