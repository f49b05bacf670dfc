/*
 * Deletes a manifest by id in a fire-and-forget way: errors are ignored and the success handler is
 * empty, so callers get no result back.
 */
package com.garnofen.drive.mpp.flow.main.manifestaccess

import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors

import app.core.DeleteManifestApi

internal class ApiDeleteManifestRequestHandler(
    private val api: DeleteManifestApi,
) {

    fun asDeleteManifestRequestHandler(): (String) -> Unit = ::deleteManifestById

    fun deleteManifestById(manifestId: String) {
        api.deleteManifestById(manifestId)
            .asSingle()
            .subscribeIgnoringErrors(
                name = "ADMRH-DMBI",
            ) {
            }
    }
}
