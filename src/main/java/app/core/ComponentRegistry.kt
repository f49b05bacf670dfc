/*
 * Process-wide holder. Feature flags come from the overlay registry's session when present,
 * otherwise from storage built on the given activity. The presenter sits in an atomic reference,
 * so the service and the activity see the latest registration from any thread.
 */
package app.core

import com.garnofen.drive.android.flow.main.activemanifest.overlay.view.NavigationOverlayPresenter
import java.util.concurrent.atomic.AtomicReference

/**
 * What the active manifest's foreground service reaches without the main activity's component
 * graph: the navigation overlay's flags (the session's, else read from the host activity's
 * key-value storage) and the overlay presenter the service manager built last.
 */
object ComponentRegistry {
    /**
     * Null until register is first called; nothing here ever clears it.
     */
    private val presenter = AtomicReference<NavigationOverlayPresenter?>(null)

    fun featureFlagsFor(manifestHost: ActivityHolder): FeatureFlags =
        NavigationOverlayRegistry.flags()
            ?: NavigationOverlayRegistry.dependencyFor(SettingsStore.INSTANCE.createKeyValueStorage(manifestHost.activity))

    /** The latest registration replaces the one before. */
    fun register(manifestPresenter: NavigationOverlayPresenter) {
        presenter.set(manifestPresenter)
    }

    fun manifestPresenter(): NavigationOverlayPresenter? = presenter.get()
}
