/*
 * Declares one lookup of a manifest's trace by its id, answered as a ResourceAccessProcess.
 */
package app.core

/**
 * Where a manifest's recorded GPS trace comes from.
 */
interface ManifestGpsTraceSource {
    fun findManifestGpsTrace(manifestId: String): ResourceAccessProcess
}
