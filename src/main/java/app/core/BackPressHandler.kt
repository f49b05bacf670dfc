/*
 * Enabled from construction, so it takes every back press while registered. It reads the current
 * scene, possibly null, at the moment of the press and wraps it in a backwards navigation request.
 */
package app.core

import androidx.activity.OnBackPressedCallback
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestScene
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequest

/**
 * The active manifest's back button: a back press becomes a request to go back from the scene shown
 * now, handed to the scene host, which decides what going back from that scene does.
 */
class BackPressHandler(
    private val onBackRequest: (ActiveManifestSceneRequest) -> Unit,
    private val currentScene: () -> ActiveManifestScene?,
) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        onBackRequest(ActiveManifestSceneRequest.NavigateBackwards(currentScene()))
    }
}
