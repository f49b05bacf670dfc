/*
 * Three loading indicators built on Material's circular progress indicator: the bare one, one
 * centred in its space, and one in a dialog over the screen.
 */
package com.garnofen.drive.android.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog

/**
 * The bare indicator at its default size, placed wherever the caller puts it.
 */
@Composable
fun LoaderSpinner() {
    CircularProgressIndicator()
}

/**
 * A spinner centred in the space it is given.
 */
@Composable
fun Spinner() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        LoaderSpinner()
    }
}

/**
 * A spinner over the whole screen that blocks input beneath it and can't be dismissed.
 */
@Composable
fun OverlayLoaderSpinner() {
    // An empty dismiss request makes back presses and outside taps do nothing. The overlay goes
    // away only when the caller stops composing it.
    Dialog(onDismissRequest = {}, content = ComposableSingletons.SpinnerKt.spinnerContent)
}
