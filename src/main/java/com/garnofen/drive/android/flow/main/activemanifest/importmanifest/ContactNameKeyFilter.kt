/*
 * A key-event handler that always returns false, so it never marks a key event as consumed.
 */
package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent

internal object ContactNameKeyFilter : Function1<ComposeKeyEvent, Boolean> {
    override fun invoke(p1: ComposeKeyEvent) = false
}
