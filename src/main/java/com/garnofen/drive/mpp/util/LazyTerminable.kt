package com.garnofen.drive.mpp.util

import app.core.Cancellable
import kotlin.reflect.KProperty

/**
 * Lazy value holder that supports cancellation of the underlying resource.
 *
 * On [cancel], the value's [Cancellable.cancel] method is invoked only if
 * the value has already been initialized.
 */
class LazyTerminable(private val valueFactory: () -> Cancellable) : Cancellable {
    @Volatile
    private var terminated = false

    @Volatile
    private var initialized = false

    private val lazyValue = lazy {
        // The flag is set before the factory runs, so a concurrent cancel may see it and block on
        // the lazy lock until creation ends.
        initialized = true
        valueFactory().also { if (terminated) it.cancel() }
    }

    private val lazyInstance by lazyValue

    /** The lazily created value */
    val value: Cancellable
        get() = lazyInstance

    /**
     * Lets this holder back a delegated property, reading through the same lazy instance.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>) = value

    /**
     * Sets the flag even when nothing was created; cancel never forces the factory to run.
     */
    override fun cancel() {
        terminated = true
        if (initialized) {
            // need the value only if it's initialized
            // otherwise no need to initialize it
            lazyInstance.cancel()
        }
    }
}
