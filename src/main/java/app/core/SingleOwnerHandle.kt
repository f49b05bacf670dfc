/*
 * Forwards text-input events to a listener only while this handle is the registry's current entry.
 * Each dispatch returns whether the event was delivered, and release removes the handle from the
 * registry.
 */
package app.core

import androidx.compose.ui.text.input.TextFieldValue

internal class SingleOwnerHandle(
    private val owner: OwnerRegistry,
    private val listener: EditListener,
) {
    fun release() {
        owner.remove(this)
    }

    fun finishIfActive(): Boolean {
        if (!isActive()) return false
        // The finish is reported to the listener, but the handle stays registered until release.
        listener.onFinished()
        return true
    }

    fun isActive(): Boolean = owner.current() == this

    fun dispatchKey(rect: Rect2): Boolean {
        if (!isActive()) return false
        listener.onKey(rect)
        return true
    }

    fun dispatchAction(): Boolean {
        if (!isActive()) return false
        listener.onAction()
        return true
    }

    fun dispatchValueChange(value: TextFieldValue, newValue: TextFieldValue): Boolean {
        if (!isActive()) return false
        listener.onValueChange(value, newValue)
        return true
    }
}
