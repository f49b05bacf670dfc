package app.core

/**
 * What the main scene asks of the active manifest as a whole: the scene stopped, a manual
 * reorder, or dismissing the manifest.
 */
interface ActiveManifestActions {
    fun onStop()

    fun manualReorder()

    fun dismissManifest()
}

/** The main scene presenter's name for the same listener. */
typealias ActiveManifestMainSceneListener = ActiveManifestActions
