package com.garnofen.drive.android.flow.main.manifest

import core.KeyInputEvent

/**
 * Always returns false, so no key event is ever consumed here.
 */
private object ContactNameKeyEventHandler : (KeyInputEvent) -> Boolean {
    override fun invoke(keyEvent: KeyInputEvent): Boolean = false
}
