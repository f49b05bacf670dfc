package app.core

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Holds an [OptionalValue] that is swapped atomically; the [Cancellable] held by the replaced state is cancelled.
 */
class DisposableSlot(initial: OptionalValue<Cancellable>) {

    // Looked up by name through stateUpdater
    @Volatile
    @JvmField
    var a: Any = initial

    val state: OptionalValue<*>
        get() = a as OptionalValue<*>

    fun clear() {
        // The swap happens before cancelling, so under concurrent calls only one caller receives
        // each old value and cancels it.
        val previous = (stateUpdater.getAndSet(this, OptionalValue.empty<Cancellable>()) as OptionalValue<*>).value
        if (previous != null) {
            (previous as Cancellable).cancel()
        }
    }

    fun replace(cancellable: Cancellable) {
        // The new state is installed first; the old Cancellable is cancelled only after it is no
        // longer reachable here.
        val previous = (stateUpdater.getAndSet(this, OptionalValue.of(cancellable)) as OptionalValue<*>).value
        if (previous != null) {
            (previous as Cancellable).cancel()
        }
    }

    companion object {
        /**
         * "a" must match the field name above, or this lookup fails at runtime.
         */
        private val stateUpdater = AtomicReferenceFieldUpdater.newUpdater(
            DisposableSlot::class.java,
            Any::class.java,
            "a"
        )

        fun empty(): DisposableSlot =
            DisposableSlot(OptionalValue.empty())
    }
}
