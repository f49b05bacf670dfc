package com.garnofen.drive.android.flow.main.manifest

import core.KeyInputEvent

private object TrackingNumberKeyEventHandler : (KeyInputEvent) -> Boolean {
    /**
     * Always returns false, so no key event is ever consumed here.
     */
    override fun invoke(keyEvent: KeyInputEvent): Boolean = false
}
