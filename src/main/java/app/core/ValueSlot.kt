/*
 * Wraps an AtomicReference with plain get and set, an OptionalValue snapshot, and two ways of
 * emptying it.
 */
package app.core

import java.util.concurrent.atomic.AtomicReference

/**
 * Holds one value of type T, or nothing, safe to read and write from any thread.
 * release() also cancels the value held when it is Cancellable, for owners that end with it.
 */
class ValueSlot<T>(initial: T? = null) {
    private val ref = AtomicReference<T?>(initial)

    fun get(): T? = ref.get()

    fun set(value: T?) = ref.set(value)

    fun current(): OptionalValue<T> = OptionalValue(ref.get())

    fun clear() = ref.set(null)

    /**
     * getAndSet swaps in null atomically, so two racing release() calls cancel the held value at
     * most once.
     */
    fun release() {
        (ref.getAndSet(null) as? Cancellable)?.cancel()
    }

    companion object {
        @JvmStatic
        fun <T> create(): ValueSlot<T> = ValueSlot()
    }
}
