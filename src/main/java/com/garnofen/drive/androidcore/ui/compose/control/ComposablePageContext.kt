/*
 * Bundles a coroutine scope with a snackbar host state, so callers can show a message through one
 * non-suspending call.
 */
package com.garnofen.drive.androidcore.ui.compose.control

import androidx.compose.material.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ComposablePageContext(
    private val scope: CoroutineScope,
    val snackbarHostState: SnackbarHostState
) {
    val snackbarController = SnackbarController(scope)

    fun showSnackbarMessage(message: String) {
        scope.launch {
            // Any exception from starting the snackbar is caught and discarded, so it does not
            // fail this launched coroutine.
            runCatching {
                snackbarController.showSnackbar(snackbarHostState, message)
            }
        }
    }

}
