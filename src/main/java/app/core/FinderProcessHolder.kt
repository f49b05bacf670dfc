/*
 * Stores at most one process in an AtomicReference, so set, clear and current need no lock.
 */
package app.core

import java.util.concurrent.atomic.AtomicReference

/**
 * Holds the address finder process in progress, if any; a new process replaces the one held.
 */
class FinderProcessHolder private constructor() {
    private val process = AtomicReference<ActivityEventEmitter?>(null)

    fun set(finderProcess: ActivityEventEmitter) {
        process.set(finderProcess)
    }

    /**
     * Wraps whatever is held, which is null before any set and after clear.
     */
    fun current(): OptionalValue<ActivityEventEmitter> = OptionalValue(process.get())

    fun clear() {
        process.set(null)
    }

    companion object {
        fun create(): FinderProcessHolder = FinderProcessHolder()
    }
}
