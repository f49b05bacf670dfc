/*
 * Base for mock API services that decides, for each call, whether to return a simulated failure or
 * a success built from a caller-supplied block. A call first checks three sources in order: a
 * network failure from networkMocker, then a one-shot pending error, then errorResponseGenerator.
 * The block runs only when all three give null, and its value is wrapped as a 200 success. Every
 * result is wrapped in a MockApiCall, delayed when delayGenerator returns a Delay2. Subclasses use
 * executeRawCall or executeDataCall, which cast the MockApiCall's flow to the ApiCall type the
 * caller expects.
 */
package com.garnofen.drive.mpp.mocking.api.endpoint

import com.garnofen.drive.mpp.api.model.AnyJson
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.mocking.Fakist
import com.garnofen.drive.mpp.mocking.api.service.NetworkMocker
import kotlinx.atomicfu.atomic
import app.core.ApiResult
import app.core.Delay2
import app.core.ErrorResponseSpec
import app.core.MockApiCall
import app.core.ApiCall

abstract class GarnoFenApiServiceMocker {
    val fakist = Fakist.instance
    val simpleName = this::class.simpleName

    private var _old_delayGenerator: () -> Long = { fakist.randomLong(300, 1000) }

    /** Supplies the delay options for each response, if any. */
    private var delayGenerator: () -> Delay2? = { null }
    /**
     * Checked on each call after the pending error; the default returns null, so it never adds an
     * error.
     */
    private var errorResponseGenerator: () -> ErrorResponseSpec? = { null }

    /**
     * Arms a 503 error for the next call that resolves a response; the calls after that are not
     * affected.
     */
    open fun setServiceUnavailable() {
        pendingError.value = createServiceUnavailableError()
    }

    /**
     * Atomic so that an error set from one thread and consumed on another is delivered once.
     */
    private val pendingError = atomic<ErrorResponseSpec?>(null)

    open fun nextApiCall(): MockApiCall? {
        return resolveNextApiCall()
    }

    /**
     * The network check wins, so a pending error stays armed when a network failure is returned.
     * For example, with pendingError set and a network result present, this call returns the
     * network error and the following call returns the pending one.
     */
    protected open fun resolveNextApiCall(): MockApiCall? {
        checkNetworkError()?.let { return createResponse(it) }

        // getAndSet reads and clears in one step, so two concurrent calls cannot both receive the
        // same error.
        pendingError.getAndSet(null)?.let { tempError ->
            return createErrorResponse(tempError)
        }

        errorResponseGenerator()?.let { return createErrorResponse(it) }

        // Null tells callers to build a success response themselves.
        return null
    }

    fun clearPendingError() {
        pendingError.value = null
    }

    private fun createServiceUnavailableError(): ErrorResponseSpec {
        return ErrorResponseSpec(
            code = 503,
            headers = null,
            body = """{"status":"ok"}""",
        )
    }

    protected fun createSuccessResponse(response: Any?) = createResponse(ApiResult.ofSuccess(200, response))

    /**
     * The error body is passed on as the failure message.
     */
    protected fun createErrorResponse(errorResponseSpec: ErrorResponseSpec) = createResponse(
        ApiResult.ofApiError(
            code = errorResponseSpec.code,
            failureMessage = errorResponseSpec.body,
        )
    )

    /**
     * The generator runs for each response, so the delay can differ from call to call.
     */
    private fun createResponse(result: ApiResult<*>): MockApiCall {
        return delayGenerator()
            ?.let { MockApiCall.withDelay(result, it) }
            ?: MockApiCall.of(result)
    }

    var networkMocker: NetworkMocker = NetworkMocker.NetworkMockerFactory.create()

    /** Override to observe the responses produced by the call helpers. */
    protected open fun onResponse(apiCall: MockApiCall) {}

    /**
     * A null network result means no network failure for this call.
     */
    private fun checkNetworkError(): ApiResult<*>? {
        return networkMocker.generateNextNetworkResult()
            ?.let(ApiResult.Companion::ofRawError)
    }

    /**
     * The cast is unchecked; a mismatch between T and the block's value surfaces where the result
     * is used, not here.
     */
    @Suppress("UNCHECKED_CAST")
    protected open fun <T> executeRawCall(block: () -> Any?): ApiCall<T> {
        val mockApiCall = runRawCall(block)
        return mockApiCall.flow as ApiCall<T>
    }

    /**
     * On an error the block never runs, so any side effects inside it, such as recording a
     * response, are skipped.
     */
    protected open fun runRawCall(block: () -> Any?): MockApiCall {
        val response = resolveNextApiCall()
            ?: createSuccessResponse(block())
        onResponse(response)
        return response
    }

    /**
     * The call runs only on success; an error is returned without passing through onResponse.
     */
    protected open fun createNextApiCallWithEmptyResponse(call: (() -> Unit)? = null): MockApiCall {
        val error = resolveNextApiCall()
        if (error != null) {
            return error
        }
        call?.invoke()
        return createSuccessResponse(AnyJson()).also {
            onResponse(it)
        }
    }

    @Suppress("UNCHECKED_CAST")
    protected open fun <T> executeDataCall(block: () -> Any?): ApiCall<T> {
        val mockApiCall = runDataCall(block)
        return mockApiCall.flow as ApiCall<T>
    }

    /**
     * Unlike runRawCall, this goes through the overridable nextApiCall, and wraps the block's
     * value with DataJson.create.
     */
    protected open fun runDataCall(block: () -> Any?): MockApiCall {
        val response = nextApiCall()
            ?: createSuccessResponse(response = DataJson.create(block()))
        onResponse(response)
        return response
    }

    /**
     * A generator that returns null means responses have no delay.
     */
    fun setResponseOptionsGenerator(generator: () -> Delay2?) {
        delayGenerator = generator
    }
}
