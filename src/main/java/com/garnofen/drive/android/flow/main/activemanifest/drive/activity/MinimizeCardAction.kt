package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.runtime.MutableState

/**
 * Click handler of the upcoming stop card that minimizes it
 */
internal class MinimizeCardAction(
    private val isMinimized: MutableState<Boolean>,
) : () -> Unit {
    /**
     * The card content calls this handler to minimize the card.
     */
    override fun invoke() {
        minimizeCard()
    }

    /**
     * Writing true again when it is already true leaves the card minimized.
     */
    private fun minimizeCard() {
        isMinimized.value = true
    }
}
