/*
 * Suspends until an OkHttp Call completes, resuming with the transform's result, or with the
 * IOException or the exception thrown by transform, and cancels the call if the coroutine is
 * cancelled.
 */
package com.garnofen.drive.api.call

import okhttp3.Callback
import java.io.IOException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Response

internal object RetrofitCoroutineAdapter {

    internal suspend fun <T> executeOkHttpCall(
        apiCall: Call,
        transform: (Response) -> T
    ): T = suspendCancellableCoroutine { continuation ->

        val callback = object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                continuation.resumeWithException(e)
            }

            override fun onResponse(call: Call, response: Response) {
                val transformedResult = try {
                    transform(response)
                } catch (e: Exception) {
                    continuation.resumeWithException(e)
                    // Returns from onResponse so a failed transform resumes the continuation only
                    // once.
                    return
                }
                continuation.resume(transformedResult) { cause ->
                }
            }
        }

        apiCall.enqueue(callback)

        // Cancelling the coroutine also cancels the HTTP call so it stops using the connection.
        continuation.invokeOnCancellation {
            try {
                apiCall.cancel()
            } catch (ex: Exception) {
                // failures while cancelling are ignored
            }
        }
    }
}
