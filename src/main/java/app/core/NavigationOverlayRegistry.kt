package app.core

import java.util.concurrent.atomic.AtomicReference

/**
 * Holds the session's navigation overlay manager, registered when the session's components are
 * built, and gives the overlay its stored setting from the session's key-value storage.
 */
object NavigationOverlayRegistry {
    private val current = AtomicReference<OverlayManager?>(null)

    fun dependencyFor(storage: KeyValueStorage): FeatureFlags = FeatureFlags(storage)

    /** The latest registration replaces the one before. */
    fun register(manager: OverlayManager) {
        current.set(manager)
    }
}
