/*
 * Hands each request to the rest of the chain exactly as it arrived and returns that response
 * untouched.
 */
package app.core

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor of the authenticated client. The Authorization header itself is set by the
 * HeaderInterceptor before this one runs, so requests go on unchanged.
 */
class AuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
