/*
 * OkHttp interceptor with a thread-safe header map that may change between requests. Each request
 * is rebuilt with the headers stored at that moment.
 */
package app.core

import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.ConcurrentHashMap

/**
 * Adds every stored header to each request; a later put under the same key replaces the value.
 */
class HeaderInterceptor : Interceptor {
    private val headers = ConcurrentHashMap<String, String>()

    fun putHeader(key: String, value: String) {
        headers[key] = value
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // Request.Builder.header replaces any header of the same name, so a stored value overrides
        // the request's own.
        headers.forEach { (key, value) -> builder.header(key, value) }
        return chain.proceed(builder.build())
    }
}
