package com.garnofen.drive.android.flow.main.activemanifest.drive.map

import androidx.compose.ui.input.pointer.PointerInputChange

/**
 * (PointerInputChange, Float) -> Unit for the home button — invokes the controller's primary action
 * once the offset exceeds 50.
 */
internal class HomeButtonSwipeHandler(
    private val controller: ActiveManifestMapController
) : Function2<PointerInputChange, Float, Unit> {

    override fun invoke(swipeState: PointerInputChange, offset: Float) {
        // The threshold is strict, so an offset of exactly 50 does nothing and 50.1 triggers the
        // action. It may fire on every drag event past 50, not just once.
        if (offset > 50.0f) {
            controller.onPrimaryAction.invoke()
        }
    }
}
