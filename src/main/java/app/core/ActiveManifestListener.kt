package app.core

/**
 * What an active manifest's component reports back to: the session's opener of active manifests
 * (the main session router), which opens the next manifest in its place.
 */
typealias ActiveManifestListener = ActiveManifestOpener
