/*
 * Routes one ApiResult, delivered by a Single, into the caller's callbacks and reports connection
 * status to an optional ApiClient. subscribe and subscribeTo attach onResult to a source. onResult
 * sends successes to handleSuccess and sends failures to a handler chosen by errorType, then
 * always calls onError. The disposed flag is set by dispose or cancel and is volatile, so once it
 * is set, later results trigger nothing on any thread.
 */
package com.garnofen.drive.mpp.api.call

import app.core.ApiCall
import app.core.ApiClient
import app.core.ApiError
import app.core.ApiResult
import app.core.ConnectionStatus
import com.badoo.reaktive.single.Single
import app.core.SuccessBody
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import kotlin.jvm.Volatile

/**
 * Convenience wrapper for ApiCall usage. You provide a success handler and optional failure handlers.
 * Network state is automatically managed, and dispatcher will propagate network state.
 * On disposal, no side effects (callbacks) will be performed.
 */
open class ApiCallResultHandler internal constructor(
    private val requestTag: String,
    private val dispatcher: ApiClient?,
    private val onError: ((ApiError) -> Unit)? = null,

    private val onBadResponse: ((ApiError) -> Unit)? = null,
    private val onNetworkError: ((ApiError) -> Unit)? = null,
    private val onNetworkState: ((ConnectionStatus) -> Unit)? = null,
    private val onSerializationError: ((ApiError) -> Unit)? = null,
    private val onGenericError: ((ApiError) -> Unit)? = null,

    private val onSuccess: (Any?) -> Unit,
) {
    /**
     * Checked only when onResult starts, so a result already being handled when dispose is called
     * still runs its callbacks.
     */
    @Volatile var disposed = false

    private fun report(state: ConnectionStatus) {
        dispatcher?.onResult(state)
    }

    fun onResult(result: ApiResult<*>) {
        if (disposed) return
        when {
            // Assumes a successful result has a non-null success and any other result has a
            // non-null failure; otherwise the !! throws.
            result.isSuccess -> handleSuccess(result.success!!)
            else -> handleError(result.failure!!)
        }
    }

    private fun handleError(error: ApiError) {
        // Used as an expression, so every errorType needs a branch; the also block runs after
        // whichever handler was chosen.
        return when (error.errorType) {
            ApiErrorType.NETWORK -> handleNetworkError(error)
            ApiErrorType.SERIALIZATION -> handleSerializationError(error)
            ApiErrorType.BAD_RESPONSE_CODE -> handleBadResponse(error)
        }.also {
            // handle generic error state
            onError?.invoke(error)
        }
    }

    private fun handleNetworkError(error: ApiError) {
        // Offline goes to both the dispatcher and onNetworkState before onNetworkError runs.
        val state = ConnectionStatus.Offline
        report(state)
        onNetworkState?.invoke(state)
        onNetworkError?.invoke(error)
    }

    private fun handleSerializationError(error: ApiError) {
        // No connection status is reported for serialization errors; the generic callback fires
        // before the specific one.
        onGenericError?.invoke(error)
        onSerializationError?.invoke(error)
    }

    private fun handleSuccess(success: SuccessBody<*>) {
        // Status is reported before onSuccess, so the dispatcher sees Success even if the callback
        // throws.
        report(ConnectionStatus.Success)
        onSuccess(success.value)
    }

    private fun handleBadResponse(error: ApiError) {
        // Only 503 reports ServiceUnreachable; for example, a 500 reaches onGenericError and
        // onBadResponse with no status report.
        if (error.isUnavailable) {
            report(ConnectionStatus.ServiceUnreachable)
        }
        onGenericError?.invoke(error)
        onBadResponse?.invoke(error)
    }

    private val ApiError.isUnavailable get() = responseCode == 503

    fun dispose() {
        disposed = true
    }

    fun cancel() = dispose()

    fun subscribe(call: ApiCall<*>) = subscribeTo(call.source)
    fun subscribeTo(source: Single<ApiResult<*>>) =
        source.subscribeIgnoringErrors(name = requestTag) { onResult(it) }
}
