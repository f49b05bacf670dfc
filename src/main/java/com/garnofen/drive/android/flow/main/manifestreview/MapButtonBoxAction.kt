package com.garnofen.drive.android.flow.main.manifestreview

/**
 * Action of the map button box; forwards to the overlay options of a [ManifestOverviewMapController].
 */
internal class MapButtonBoxAction(
    private val controller: ManifestOverviewMapController,
) : () -> Unit {

    /**
     * Forwards the click on each invocation; holds no state of its own between clicks.
     */
    override fun invoke() {
        controller.overlayOptions.onMapButtonClick()
    }
}
