/*
 * Exposes the active manifest's route optimisation state both as a stream and as a current value,
 * along with commands to request optimisation or to reset.
 */
package app.core

import com.garnofen.drive.mpp.flow.main.activemanifest.route.RouteChange
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable

/**
 * The route optimisation state of the active manifest: its changes, its current value, and a
 * request for a new optimisation.
 */
interface MapSettings {
    val states: CommonObservable<RouteChange>

    /**
     * The latest value, for callers that need it without subscribing to states.
     */
    val currentState: RouteChange

    fun requestOptimisation()

    /** Back to the idle state, dropping any pending change (the main scene stopped). */
    fun reset()
}
