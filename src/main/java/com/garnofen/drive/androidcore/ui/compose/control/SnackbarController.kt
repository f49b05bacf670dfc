/*
 * Shows snackbar messages from a coroutine scope so that a new message replaces one still on
 * screen, and draws them with a styled host. SnackbarController keeps the job of the coroutine
 * showing the current snackbar and cancels it before launching the next one. SrSnackbar renders
 * whatever the given SnackbarHostState currently holds.
 */
package com.garnofen.drive.androidcore.ui.compose.control

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarDefaults
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SnackbarController(private val scope: CoroutineScope) {

    /**
     * Holds the coroutine showing the current snackbar, or a placeholder Job after cancelJob has
     * run.
     */
    private var job: Job? = null

    init {
        cancelJob()
    }

    /**
     * Cancels the held job and stores a new, unstarted Job rather than null. Once any snackbar has
     * been shown, job stays non-null and later calls take the else branch.
     */
    private fun cancelJob() {
        job?.let {
            it.cancel()
            job = Job()
        }
    }

    fun showSnackbar(
        snackbarHostState: SnackbarHostState,
        message: String,
        actionLabel: String? = null
    ) {
        if (job == null) {
            job = scope.launch {
                snackbarHostState.showSnackbar(message, actionLabel)
                cancelJob()
            }
        } else {
            // Cancelling the earlier coroutine ends its showSnackbar call, which dismisses that
            // snackbar, so the new message replaces it instead of queuing behind it.
            cancelJob()
            job = scope.launch {
                snackbarHostState.showSnackbar(message, actionLabel)
                // Runs after the snackbar is dismissed or times out, leaving only a placeholder
                // job for the next call to cancel.
                cancelJob()
            }
        }
    }
}

/**
 * Hosts snackbars with 16 dp padding, white body2 text and a background colour the caller can
 * override.
 */
@Composable
fun SrSnackbar(
    snackbarHostState: SnackbarHostState,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit,
    backgroundColor: Color = SnackbarDefaults.backgroundColor,
) {
    SnackbarHost(hostState = snackbarHostState, modifier = modifier) { snackbarData ->
        Snackbar(
            modifier = Modifier.padding(16.dp),
            action = {
                // The action button is only shown when the snackbar carries an action label.
                snackbarData.actionLabel?.let {
                    // The click only invokes onDismiss; snackbarData is not dismissed or performed
                    // in this lambda.
                    Button(onClick = { onDismiss() }) {
                        Text(
                            text = it,
                            color = Color.White,
                            style = MaterialTheme.typography.body2,
                        )
                    }
                }
            },
            backgroundColor = backgroundColor,
            content = {
                Text(
                    text = snackbarData.message,
                    color = Color.White,
                    style = MaterialTheme.typography.body2,
                )
            },
        )
    }
}
