package app.core

/**
 * Downloads one manifest by its global and local id.
 */
interface ManifestDownloadApi {
    fun getManifestById(globalId: String, localId: String): ApiCall
}
