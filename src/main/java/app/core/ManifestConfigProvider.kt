/*
 * A single-method provider of default manifest settings, so any lambda can serve; the Impl name is
 * only an alias of the interface.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ManifestConfig

/** The driver's default manifest settings, as a new manifest starts with them. */
fun interface ManifestConfigProvider {
    fun get(): ManifestConfig
}

/** The session's provider: reads the current profile's settings on each call. */
typealias ManifestConfigProviderImpl = ManifestConfigProvider
