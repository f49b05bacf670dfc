/*
 * One callback that receives the number of stops imported.
 */
package core

/**
 * Told when stops from an earlier manifest have been imported into the current one.
 */
interface ImportExistingManifestListener {
    fun onImported(count: Int)
}
