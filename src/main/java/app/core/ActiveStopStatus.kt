/*
 * Turns the manifest manager's update stream into two streams of optional stops, both built by one
 * helper that recomputes the stop on each update. The in-progress stream picks the first ordered
 * stop whose status is IN_PROGRESS. The next-stop stream asks the NextStopProvider and keeps a
 * stop only for a Found result.
 */
package app.core

import com.badoo.reaktive.observable.distinctUntilChanged
import com.badoo.reaktive.observable.map
import com.badoo.reaktive.observable.startWithValue
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable

/**
 * The active manifest's stops that the foreground service's notification shows: the stop in
 * progress, and the next stop to drive to ([NextStopProvider]: the first one in the itinerary's
 * order, else the route's, that is neither finished nor cancelled; none before the route starts).
 * Each stream gives the current value first, then each change the manifest's updates bring; empty
 * when there is no such stop.
 */
class ActiveStopStatus(private val manifestManager: ManifestManager) {
    private val nextStops: NextStopSource = NextStopProvider(manifestManager)

    fun inProgressStopChanges(): CommonObservable<OptionalValue<Stop>> =
        changes { stops -> stops.firstOrNull { it.status.code == MaStatusCode.IN_PROGRESS } }

    fun nextStopChanges(): CommonObservable<OptionalValue<Stop>> =
        changes { (nextStops.findNextStop() as? NextStopResult.Found)?.stop }

    private fun changes(pick: (List<Stop>) -> Stop?): CommonObservable<OptionalValue<Stop>> {
        // Reads the manifest anew on every call. The next-stop picker ignores the list it is given
        // and asks nextStops instead.
        fun current() = OptionalValue(pick(manifestManager.currentManifest().orderedStops))
        // The start value is computed when changes() builds the stream, not when someone
        // subscribes. Each update then recomputes the stop, and distinctUntilChanged drops any
        // result equal to the previous one.
        return CommonObservable(
            manifestManager.updates
                .map { current() }
                .startWithValue(current())
                .distinctUntilChanged()
        )
    }
}
