/*
 * Wraps an active manifest component so it can be held as a Cancellable; cancel forwards straight
 * to the component, and the wrapper keeps no state of its own.
 */
package app.core

import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestComponent

/**
 * The open active manifest's RIB: its component, which cancelling the RIB cancels.
 */
class ActiveManifestRib(private val component: ActiveManifestComponent) : Cancellable {

    fun component(): ActiveManifestComponent = component

    override fun cancel() {
        component.cancel()
    }
}
