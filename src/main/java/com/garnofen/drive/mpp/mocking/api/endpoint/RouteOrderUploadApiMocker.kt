/*
 * Mock RouteOrderUploadApi that answers an uploaded stop order. If uploadAccepted is true, it
 * accepts the upload with an itinerary built from routeRequest in the submitted order; if false,
 * it rejects it. Requests and responses go to callRecorder. Responses pass through executeRawCall,
 * so errors from the base class take precedence and the recording step is then skipped. Every
 * response carries the delay configured in init.
 */
package com.garnofen.drive.mpp.mocking.api.endpoint

import com.garnofen.drive.mpp.api.model.route.RouteOrderUploadRequestJson
import com.garnofen.drive.mpp.api.model.route.RouteOrderUploadResponseJson
import com.garnofen.drive.mpp.util.time.TimeFactory
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import app.core.ApiCall
import app.core.Delay2
import app.core.EventStore as RequestLog
import app.core.RouteOrderUploadApi
import app.core.ManifestSession
import app.core.RouteSolutionMocker
import app.core.SchedulerProvider

class RouteOrderUploadApiMocker(
    private val timeFactory: TimeFactory,
    private val configProvider: SchedulerProvider,
) : GarnoFenApiServiceMocker() {
    init {
        // Every response gets a Delay2 of duration 1000, with configProvider.computation() as its
        // distribution.
        setResponseOptionsGenerator { Delay2(duration = 1000, distribution = configProvider.computation()) }
    }

    private val itineraryConverter = RouteSolutionMocker(nowProvider = timeFactory::now)

    /**
     * Must be set before an accepted upload; checkNotNull throws IllegalStateException otherwise.
     */
    internal var routeRequest: ManifestSession? = null

    val callRecorder = RequestLog<RouteOrderUploadRequestJson, RouteOrderUploadResponseJson>()

    /**
     * Read on each upload, so flipping it affects the next call.
     */
    var uploadAccepted = true

    fun createMockApi(): RouteOrderUploadApi = object : RouteOrderUploadApi {
        override fun uploadRouteOrder(requestBody: RouteOrderUploadRequestJson): ApiCall<RouteOrderUploadResponseJson> {
            callRecorder.recordRequest(requestBody)
            return executeRawCall {
                buildUploadResponse(requestBody).also { callRecorder.recordResponse(it) }
            }
        }
    }

    private fun buildUploadResponse(body: RouteOrderUploadRequestJson): RouteOrderUploadResponseJson {
        if (uploadAccepted) {
            // Each stopOrder entry becomes an ActivityId in the same order, so the itinerary
            // follows the uploaded sequence.
            val mockItinerary = itineraryConverter.buildItineraryJson(
                session = checkNotNull(routeRequest),
                activityIds = body.stopOrder.map { ActivityId(it) },
            )
            return RouteOrderUploadResponseJson(true, mockItinerary, emptyList())
        } else {
            // A rejection carries no itinerary.
            return RouteOrderUploadResponseJson(false, null)
        }
    }
}
