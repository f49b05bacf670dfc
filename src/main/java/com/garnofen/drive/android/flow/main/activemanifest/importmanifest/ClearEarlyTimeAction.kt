/*
 * Wraps an early-time callback as a no-argument action that passes null, so the early time is
 * reported as cleared.
 */
package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

import com.garnofen.drive.mpp.util.time.LocalTime

internal class ClearEarlyTimeAction(
    private val onEarlyTimeChosen: (LocalTime?) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onEarlyTimeChosen(null)
    }
}
