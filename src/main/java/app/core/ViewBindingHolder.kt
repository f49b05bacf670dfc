/*
 * Keeps one nullable value in an AtomicReference. get and valueOrNull read it in the same way,
 * while requireValue and the property delegate throw IllegalStateException when the holder is
 * empty.
 */
package app.core

import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.KProperty

/**
 * Holds what a screen binds while its view exists (a view binding, a presenter or a view model):
 * get() gives null before set and after clear.
 */
class ViewBindingHolder<T : Any> {
    private val value = AtomicReference<T?>(null)

    /**
     * Passing null empties the holder, just as clear() does.
     */
    fun set(item: T?) {
        value.set(item)
    }

    fun get(): T? = value.get()

    fun valueOrNull(): T? = value.get()

    /** The held value, which must have been set. */
    fun requireValue(): T = checkNotNull(value.get()) { "value is not set" }

    fun clear() {
        value.set(null)
    }

    /** As a property delegate: the held value, which must have been set. */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T =
        checkNotNull(value.get()) { "${property.name} is not set" }
}
