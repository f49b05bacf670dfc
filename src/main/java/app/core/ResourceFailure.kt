/*
 * Builds ResultState.Error values. A missing error body or message yields the fixed text, and an
 * API failure keeps its response code both in the ManifestError and as the state's errorCode.
 */
package app.core

import com.garnofen.drive.mpp.api.model.error.ApiErrorJson

/**
 * Turns a failed backend call into the error state a resource load publishes.
 */
object ResourceFailure {
    fun fromErrorModel(errorModel: ApiErrorJson?): ResultState =
        ResultState.Error(ManifestError(errorModel?.message ?: "Request failed"), null)

    fun fromTransportException(error: ApiError): ResultState = fromApiFailure(error)

    fun fromApiFailure(error: ApiError): ResultState =
        ResultState.Error(ManifestError(error.toString(), error.responseCode, error.toException()), error.responseCode)
}
