/*
 * Declares the call that deletes one manifest by its ID and returns no result body.
 */
package app.core

interface DeleteManifestApi {
    fun deleteManifestById(manifestId: String): ApiCall<Unit>
}
