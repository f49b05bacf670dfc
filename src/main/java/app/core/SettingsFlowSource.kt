/*
 * A fun interface, so a lambda can implement it. The Unit result carries only the moment of
 * return.
 */
package app.core

import io.reactivex.Single

/**
 * Tells when the driver comes back from the system settings that the app sent them to: the single
 * succeeds on the next return to the app.
 */
fun interface SettingsFlowSource {
    fun settingsFlow(): Single<Unit>
}
