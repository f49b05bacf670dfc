/*
 * Handles taps on the current-location button by switching follow-driver behaviour.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.map

internal class CurrentLocationClickHandler(
    private val controller: ActiveManifestMapController
) {
    fun onCurrentLocationClicked() {
        // While the driver is already being followed, a tap hides the button; otherwise the tap
        // turns following on.
        if (controller.isFollowingDriver.value)
            controller.hideCurrentLocationButton()
        else {
            controller.activateFollowDriverModeFromController()
        }
    }
}
