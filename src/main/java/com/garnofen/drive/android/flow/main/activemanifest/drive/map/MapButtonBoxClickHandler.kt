package com.garnofen.drive.android.flow.main.activemanifest.drive.map

/**
 * () -> Unit for the map button box — forwards the click to the controller's map settings.
 */
internal class MapButtonBoxClickHandler(
    private val controller: ActiveManifestMapController
) : () -> Unit {

    override fun invoke() {
        // The click does nothing else here; any state change happens inside mapSettings.
        controller.mapSettings.handleClick()
    }
}
