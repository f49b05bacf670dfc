/*
 * Specializes ApiCallResultHandler for responses wrapped in DataJson: every argument is forwarded
 * unchanged except the success handler, which unwraps requireData before calling it.
 */
package com.garnofen.drive.mpp.api.call

import app.core.ApiClient
import app.core.ApiError
import app.core.ConnectionStatus
import com.garnofen.drive.mpp.api.model.DataJson

/**
 * A success value that is not a DataJson fails the cast; the cast to D is unchecked because of
 * erasure, so a wrong payload type shows up only where the handler uses it.
 */
class DataApiCallResultHandler<D>(
    requestTag: String,
    dispatcher: ApiClient?,
    onError: ((ApiError) -> Unit)? = null,
    onBadResponse: ((ApiError) -> Unit)? = null,
    onNetworkError: ((ApiError) -> Unit)? = null,
    onNetworkState: ((ConnectionStatus) -> Unit)? = null,
    onSerializationError: ((ApiError) -> Unit)? = null,
    onGenericError: ((ApiError) -> Unit)? = null,
    successfulDataResponseHandler: (D) -> Unit
) : ApiCallResultHandler(
    requestTag = requestTag,
    dispatcher = dispatcher,
    onError = onError,
    onBadResponse = onBadResponse,
    onNetworkError = onNetworkError,
    onNetworkState = onNetworkState,
    onSerializationError = onSerializationError,
    onGenericError = onGenericError,
    onSuccess = {
        successfulDataResponseHandler((it as DataJson<*>).requireData as D)
    }
)
