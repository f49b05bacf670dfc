/*
 * Wraps one boolean in an AtomicBoolean so threads can read and set it.
 */
package app.core

import java.util.concurrent.atomic.AtomicBoolean

class AtomicFlag(value: Boolean = false) {
    private val value = AtomicBoolean(value)

    fun getValue(): Boolean {
        return value.get()
    }

    fun setValue(value: Boolean) {
        this.value.set(value)
    }
}
