/*
 * Keeps the current user session and its manifest in two atomic references, so any thread can
 * replace either one; each setter overwrites the old value, and the two are set independently.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.service.AtomicManifest
import java.util.concurrent.atomic.AtomicReference

/**
 * Process-wide holder of the signed-in user's session and of the manifest open in it.
 */
object ActiveUserSessionHolder {
    private val session = AtomicReference<UserSession?>(null)
    private val manifest = AtomicReference<AtomicManifest?>(null)

    fun set(newSession: UserSession) {
        session.set(newSession)
    }

    fun setManifest(newManifest: AtomicManifest) {
        manifest.set(newManifest)
    }
}
