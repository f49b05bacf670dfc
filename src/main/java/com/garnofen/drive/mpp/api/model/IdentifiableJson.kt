/*
 * Gives wire entities a shared set of ids; pubId defaults to globalId, so implementers need not
 * supply it.
 */
package com.garnofen.drive.mpp.api.model

/**
 * A wire entity known by the server's id and by the client's own ids.
 */
interface IdentifiableJson {
    val globalId: String?
    val clientId: String?
    val uuid: String?

    /** The server's id, under the name the manifest mapping reads. */
    val pubId: String? get() = globalId
}
