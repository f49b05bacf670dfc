/*
 * Declares a place search run: its params, its logger and its single lookup result.
 */
package app.core

import com.badoo.reaktive.single.Single

/**
 * One run of a place search; execute may be called once.
 */
interface LookupTask {
    val requestParams: LookupParams

    fun getLogger(): ApiLogger

    fun execute(): Single<LookupResult>
}
