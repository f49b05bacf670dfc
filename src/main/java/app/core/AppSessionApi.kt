/*
 * The single emits an ApiResult that carries the call's success or failure.
 */
package app.core

import com.badoo.reaktive.single.Single

/**
 * Fetches the signed-in driver's app session (user, app settings, subscription) from the backend.
 */
interface AppSessionApi {
    fun fetchAppSession(): Single<ApiResult<AppSession>>
}
