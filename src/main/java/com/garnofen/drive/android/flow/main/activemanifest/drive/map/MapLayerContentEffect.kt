package com.garnofen.drive.android.flow.main.activemanifest.drive.map

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Sets the controller's loading flag to true after an 800 ms delay. */
internal fun launchLoadingDelay(coroutineScope: CoroutineScope, controller: ActiveManifestMapController) {
    coroutineScope.launch {
        // The flag is set only if the scope is still active after 800 ms; cancelling the scope
        // earlier leaves it unset.
        delay(800L)
        controller.isLoadingMap.value = true
    }
}
