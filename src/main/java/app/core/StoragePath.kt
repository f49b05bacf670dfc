/*
 * Wraps a relative storage folder string, which path returns unchanged.
 */
package app.core

/**
 * A folder below the shared storage root, as MediaStore's RELATIVE_PATH takes it (for example
 * "Pictures/northlane/temp").
 */
data class StoragePath(private val relativePath: String) {
    fun path(): String = relativePath
}
