/*
 * Implementers supply only findAppSession. fetchAppSession reuses it, so both calls run the same
 * download for each subscription.
 */
package app.core

import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.map

/**
 * Downloads the signed-in driver's app session. As an AppSessionApi it hands the same download to
 * the session caches in their result form.
 */
interface AppSessionDownloader : AppSessionApi {
    fun findAppSession(): Single<AppSessionResult>

    /**
     * Each result is converted with AppSessionResult.toApiResult.
     */
    override fun fetchAppSession(): Single<ApiResult<AppSession>> = findAppSession().map { it.toApiResult() }
}
