/*
 * A Retrofit Call that never touches the network: execute returns a fixed success response with an
 * empty AnyJson body, and enqueue delivers that same response synchronously on the caller's
 * thread.
 */
package com.garnofen.drive.android.flow.main.appsession

import com.garnofen.drive.mpp.api.model.AnyJson
import okio.Timeout
import retrofit2.Call
import retrofit2.Response

class MockCall : retrofit2.Call<AnyJson> {
    val successResponse: Response<AnyJson> = Response.success(AnyJson())
    override fun isExecuted(): Boolean = false

    /**
     * Returns itself, not a copy. The call keeps no state: isExecuted and isCanceled always report
     * false, and cancel does nothing.
     */
    override fun clone(): Call<AnyJson> = this

    override fun isCanceled(): Boolean = false

    override fun cancel() {}

    override fun execute(): Response<AnyJson> = successResponse

    override fun enqueue(callback: retrofit2.Callback<AnyJson>) {
        callback.onResponse(this, successResponse)
    }

    /**
     * No HTTP request stands behind this call, so asking for one throws.
     */
    override fun request(): okhttp3.Request {
        throw UnsupportedOperationException("Cannot create an okhttp3.Request for a mock call.")
    }

    override fun timeout(): Timeout {
        return Timeout()
    }
}
