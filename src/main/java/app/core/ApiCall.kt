/*
 * Wraps an ApiCall2. source and asSingle both return its enqueue single, so two subscriptions send
 * two requests.
 */
package app.core

import com.badoo.reaktive.single.Single

/**
 * Handle of a backend request that callers subscribe to.
 */
class ApiCall<out T>(private val call: ApiCall2<T>) {
    /** The request's result; each subscription sends the request. */
    val source: Single<ApiResult<T>>
        get() = call.enqueue()

    fun asSingle(): Single<ApiResult<T>> = source
}
