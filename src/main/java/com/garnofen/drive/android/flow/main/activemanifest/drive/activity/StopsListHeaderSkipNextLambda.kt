/*
 * Forwards the header's skip-next click to stopListComposer.invokeScrollToNextStop, passing no
 * arguments and keeping no state.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

/** Lambda for skip-to-next-stop action. */
internal class StopsListHeaderSkipNextLambda(
    private val stopListComposer: ActiveManifestStopListComposer,
) : () -> Unit {
    override fun invoke() {
        stopListComposer.invokeScrollToNextStop()
    }
}
