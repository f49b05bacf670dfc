/*
 * Implements LookupTask without any query: each execute emits a SKIPPED failure for its own params
 * as soon as it is subscribed to.
 */
package app.core

import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.singleOf
import com.garnofen.drive.mpp.location.places.GeocodeProvider
import com.garnofen.drive.mpp.location.query.LocationQueryError

/**
 * The lookup run while no geocoding strategy exists yet: it answers at once that the lookup was
 * skipped, which the lookup pages show as no result rather than as an empty answer.
 */
class FallbackLookupTask(override val requestParams: LookupParams) : LookupTask {
    /**
     * Logged under GeocodeProvider.UNKNOWN, since no provider handles the request.
     */
    private val logger = ApiLogger(GeocodeProvider.UNKNOWN, requestParams)

    override fun getLogger(): ApiLogger = logger

    override fun execute(): Single<LookupResult> =
        singleOf(LookupResult.failure(requestParams, LocationQueryError.SKIPPED))
}
