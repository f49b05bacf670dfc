package com.garnofen.drive.android.flow.main.activemanifest.pod

import com.garnofen.drive.api.call.RetrofitCoroutineAdapter
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads POD image bytes from a remote URL.
 * Returns null on failure (no connectivity, timeout, HTTP error).
 */
class PodImageDownloader {

    /**
     * Any exception, a non-success HTTP status or a missing body gives null, so callers cannot
     * tell these failures apart.
     */
    suspend fun getRemoteImageContent(url: String): ByteArray? {
        return try {
            // A new client is built on every call, with no shared connection pool or cache.
            val client: OkHttpClient = OkHttpClient()
            val call = client.newCall(
                Request.Builder()
                    .url(url)
                    .build()
            )

            RetrofitCoroutineAdapter.executeOkHttpCall(call) { response ->
                if (response.isSuccessful) response.body?.bytes()
                else null
            }
        } catch (e: Exception) {
            null
        }
    }
}
