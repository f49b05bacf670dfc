package com.garnofen.drive.androidcore.ui.compose.control

import androidx.compose.material.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SnackbarController(private val scope: CoroutineScope) {

    private var job: Job? = null

    /**
     * job is still null here, so this call does nothing.
     */
    init {
        cancelJob()
    }

    /**
     * Cancels the current job and puts a fresh, unlaunched Job in its place; job never returns to
     * null once set.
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
            // Cancels the snackbar still showing before launching the new one.
            cancelJob()
            job = scope.launch {
                snackbarHostState.showSnackbar(message, actionLabel)
                cancelJob()
            }
        }
    }
}
