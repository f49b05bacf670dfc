/*
 * Wraps an optional ApiErrorJson as the error body of a response.
 */
package com.garnofen.drive.mpp.api.model.error

import kotlinx.serialization.Serializable

@Serializable
data class ErrorResponseJson(
    val error: ApiErrorJson?
) {
    companion object {
        /**
         * Builds a response whose error object is null.
         */
        fun empty(): ErrorResponseJson = ErrorResponseJson(null)
    }
}
