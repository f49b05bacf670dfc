/*
 * Passes the switch's new checked value straight to stopListComposer.presenter.setShowOnlyMine,
 * holding no state of its own.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

/** Lambda for order activity filter toggle. */
internal class OrderActivityFilterToggleLambda(
    private val stopListComposer: ActiveManifestStopListComposer,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        stopListComposer.presenter.setShowOnlyMine(value)
    }
}
