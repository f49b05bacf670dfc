/*
 * Navigation contract for the import-from-earlier-manifest flow: navigate shows a scene, and
 * onSceneExit reports that one was left.
 */
package app.core

import com.garnofen.drive.mpp.flow.main.importmanifest.rib.ImportExistingManifestScene

/**
 * Moves between the scenes of importing stops from an earlier manifest.
 */
interface ImportManifestProvider {
    fun navigate(importExistingManifestScene: ImportExistingManifestScene)

    fun onSceneExit(importExistingManifestScene: ImportExistingManifestScene)
}
