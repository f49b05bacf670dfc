/*
 * Base class for mock API services that behave like a slow, sometimes failing backend. Each call
 * the service runs is wrapped by BackgroundExecutor and scheduled on the computation scheduler
 * after a delay taken from delayGenerator; exceptions are logged and rethrown. getError adds a
 * network failure from networkMocker when the superclass reports none. Endpoint mocks build their
 * replies through callOr, which returns a queued error body, else a generated ErrorResponseSpec,
 * else a success wrapping the supplied value in DataJson.
 */
package com.garnofen.drive.testing.mock.api

import app.core.ErrorResponseSpec
import app.core.GsonFactory
import app.core.MockApiService
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.error.ApiErrorJson
import com.garnofen.drive.mpp.api.model.error.ErrorResponseJson
import com.garnofen.drive.mpp.mocking.Fakist
import com.garnofen.drive.mpp.util.log.Axe
import com.garnofen.drive.testing.mock.Old_NetworkMocker
import com.pelmerix.powdroid.scaffold.SchedulerProvider
import retrofit2.Call
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

abstract class FleetcoreApiServiceMocker : MockApiService() {

    private val gson = GsonFactory().create()
    protected val fakist = Fakist.instance
    private val tag = this::class.java.simpleName

    /**
     * Each call is delayed by a fresh random value drawn between 50 and 1000 milliseconds.
     */
    var delayGenerator: () -> Long = { fakist.randomLong(50, 1000) }
    var networkMocker: Old_NetworkMocker = Old_NetworkMocker.DefaultMockerFactory.create()
    var errorResponseGenerator: () -> ErrorResponseSpec? = { null }

    init {
        // Set in init so that every call made after construction goes through the delayed
        // executor.
        setExecutor(BackgroundExecutor())
    }

    inner class BackgroundExecutor : Executor {
        override fun execute(command: Runnable) {
            val tempRunnable = {
                try {
                    command.run()
                } catch (e: Exception) {
                    val stackTrace = Axe.stackTraceOf(e)
                    e.printStackTrace()
                    Axe.logger.log("[$tag] EXCEPTION: $stackTrace")
                    // Rethrown after logging so the failure still reaches the scheduler instead of
                    // being silently swallowed.
                    throw e
                }
            }
            SchedulerProvider.computationScheduler.scheduleDirect(tempRunnable, delayGenerator.invoke(), TimeUnit.MILLISECONDS)
        }
    }

    override fun getError(): Throwable? {
        // An error from the superclass takes priority; the network mocker is consulted only when
        // that is null.
        return super.getError() ?: networkMocker.generateNextNetworkResult()
    }

    private var pendingErrorBody: String? = null
    private var errorCode: Int? = null

    // A queued error body wins over a generated error; null means no error to return.
    protected open fun nextCall(): Call<*>? {
        return when {
            // Assumes errorCode is set whenever pendingErrorBody is; clearing afterwards makes a
            // queued error apply to a single call only.
            pendingErrorBody != null -> errorCallWithBody(errorCode!!, pendingErrorBody!!).also { clearPendingError() }
            else -> errorResponseGenerator.invoke()?.let { errorCall<Any>(it.code, it.apiError) }
        }
    }

    protected open fun clearPendingError() {
        errorCode = null
        pendingErrorBody = null
    }

    @Suppress("UNCHECKED_CAST")
    protected fun <T> errorCall(errorCode: Int, apiError: ApiErrorJson): Call<T> {
        // The ApiErrorJson is wrapped in ErrorResponseJson and serialised with Gson, so the body
        // has the same shape as a real error response.
        return errorCallWithBody(errorCode, gson.toJson(ErrorResponseJson(apiError))) as Call<T>
    }

    @Suppress("UNCHECKED_CAST")
    open fun <T> callOr(function: () -> Any?): Call<T> {
        // function is invoked only when nextCall returns null, so no payload is built for calls
        // that end up as errors.
        return (nextCall()
            ?: successCall(DataJson.create(function()))) as Call<T>
    }

}
