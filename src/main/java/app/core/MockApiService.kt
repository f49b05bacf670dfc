/*
 * Lets subclasses fake a Retrofit service. A subclass names the interface, builds the fake, and
 * returns calls from successCall or errorCallWithBody. Each call checks getError when it runs, so
 * a subclass can inject a failure per call. execute throws that failure as an IOException, while
 * enqueue passes it to onFailure on the configured executor.
 */
package app.core

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.util.concurrent.Executor

/**
 * Base of a mocked Retrofit service: it stands for the service interface [getType] and hands out
 * calls that answer with the given body or error on its executor, unless [getError] gives a
 * failure for the call.
 */
abstract class MockApiService {
    /**
     * By default, callbacks run inline on the thread that enqueues; use setExecutor before
     * enqueuing to run them elsewhere.
     */
    private var executor: Executor = Executor { it.run() }

    abstract fun getType(): Class<*>

    abstract fun createMockApi(): Any

    fun setExecutor(executor: Executor) {
        this.executor = executor
    }

    /** A failure for the next call, or null to answer normally. */
    open fun getError(): Throwable? = null

    fun successCall(body: Any?): Call<*> = MockCall { Response.success(body) }

    fun errorCallWithBody(code: Int, body: String): Call<*> =
        MockCall { Response.error<Any?>(code, body.toResponseBody("application/json".toMediaType())) }

    private inner class MockCall(private val response: () -> Response<Any?>) : Call<Any?> {
        @Volatile
        private var executed = false

        @Volatile
        private var canceled = false

        override fun execute(): Response<Any?> {
            executed = true
            // A throwable that is not an IOException is wrapped, to match the IOException that
            // Call.execute declares.
            getError()?.let { throw it as? IOException ?: IOException(it) }
            return response()
        }

        override fun enqueue(callback: Callback<Any?>) {
            executed = true
            executor.execute {
                val error = getError()
                when {
                    // Cancellation is checked only when the task runs, and execute never checks
                    // it.
                    canceled -> callback.onFailure(this, IOException("Canceled"))
                    // Unlike execute, enqueue passes the error to onFailure without wrapping it.
                    error != null -> callback.onFailure(this, error)
                    else -> callback.onResponse(this, response())
                }
            }
        }

        override fun isExecuted(): Boolean = executed

        override fun cancel() {
            canceled = true
        }

        override fun isCanceled(): Boolean = canceled

        /**
         * The clone starts neither executed nor cancelled, and builds its response from the same
         * lambda.
         */
        override fun clone(): Call<Any?> = MockCall(response)

        /**
         * Every call reports the same fixed localhost request; no request is sent.
         */
        override fun request(): Request = Request.Builder().url("http://localhost/").build()

        override fun timeout(): Timeout = Timeout.NONE
    }
}
