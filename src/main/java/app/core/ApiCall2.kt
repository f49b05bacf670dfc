/*
 * getCancelToken hands the request out as an ApiCall handle.
 */
package app.core

import com.badoo.reaktive.single.Single

/**
 * A backend request; each subscription to [enqueue]'s single sends it anew.
 */
interface ApiCall2<out T> {
    fun enqueue(): Single<ApiResult<T>>

    fun getCancelToken(): ApiCall<T>
}
