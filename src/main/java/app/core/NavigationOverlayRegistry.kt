/*
 * Holds the latest session's overlay manager and feature flags in atomic references; a newer
 * session replaces each of them wholesale.
 */
package app.core

import java.util.concurrent.atomic.AtomicReference

/**
 * Holds the session's navigation overlay manager, registered when the session's components are
 * built, and the overlay's stored setting, read from the session's key-value storage.
 */
object NavigationOverlayRegistry {
    /**
     * The atomic reference makes a registration on one thread visible to readers on other threads.
     */
    private val current = AtomicReference<OverlayManager?>(null)
    private val currentFlags = AtomicReference<FeatureFlags?>(null)

    /** The flags of the latest session; the overlay manager and the settings page share them. */
    fun dependencyFor(storage: KeyValueStorage): FeatureFlags = FeatureFlags(storage).also { currentFlags.set(it) }

    /** The latest registration replaces the one before. */
    fun register(manager: OverlayManager) {
        current.set(manager)
    }

    /**
     * Null until dependencyFor has run for a session.
     */
    fun flags(): FeatureFlags? = currentFlags.get()

    /** The latest session's overlay manager, null before one registered. */
    fun manager(): OverlayManager? = current.get()
}
