/*
 * Combines the manager's upload access with a spacing check against the last recorded success.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager

/**
 * Lets the active manifest's pending edits go up while the manager grants upload access, and
 * spaces an upload at least [MIN_SPACING_MS] after a successful one, so a burst of edits goes up
 * together.
 */
class UploadGate(private val clock: () -> Timestamp, private val session: ManifestManager) {
    @Volatile
    private var lastSuccessAt: Timestamp? = null

    fun canUpload(): Boolean {
        if (!session.uploadAccess.isGranted) return false
        // Before any success is recorded, granted access alone allows an upload.
        val last = lastSuccessAt ?: return true
        // With a success recorded at 1000 ms, a check at 1200 returns false and a check at 1300
        // returns true.
        return clock().epochMillis - last.epochMillis >= MIN_SPACING_MS
    }

    fun recordSuccess() {
        lastSuccessAt = clock()
    }

    private companion object {
        const val MIN_SPACING_MS = 300L
    }
}
