/*
 * Returns the current geocoding dependency on each call; null means it is not available yet.
 */
package app.core

/**
 * Hands out the Google geocoding dependency, or null while it is not available yet.
 */
interface GeocoderDependencyProvider {
    fun currentDependency(): GeocoderDependency?
}
