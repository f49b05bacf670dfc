/*
 * Mock RouteOptimisationApi that reports the status of a route optimisation task held by
 * fleetcoreMocker. Each poll advances the task's progress by a random amount until it finishes. At
 * completion, an itinerary built from routeRequest is attached to the task. The body is built
 * inside executeDataCall, so when the base class yields an error, the task is not advanced and no
 * response is recorded. routeRequest must be set before any task reaches completion.
 */
package com.garnofen.drive.mpp.mocking.api.endpoint

import com.garnofen.drive.mpp.api.model.body.RoTaskStatusResponseBody
import com.garnofen.drive.mpp.api.model.route.RouteItineraryDto
import com.garnofen.drive.mpp.mocking.api.service.FleetcoreMocker
import app.core.ApiCall
import app.core.EventStore
import app.core.MockRoTask
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager.StopIndex as ActivityConfig
import app.core.ManifestSession
import app.core.Timestamp
import app.core.RouteOptimisationApi
import com.garnofen.drive.mpp.api.model.DataJson
import app.core.RouteSolutionMocker

class RouteOptimisationApiMocker(
    private val timeProvider: () -> Timestamp,
    private val fleetcoreMocker: FleetcoreMocker,
) : GarnoFenApiServiceMocker() {
    val callRecorder = EventStore<String, RoTaskStatusResponseBody>()

    private val itineraryConverter = RouteSolutionMocker(nowProvider = timeProvider)

    /**
     * Volatile so that a value assigned on one thread is seen by the thread serving calls.
     */
    @Volatile
    internal var routeRequest: ManifestSession? = null

    @Volatile
    internal var orderRequest: ActivityConfig? = null

    fun createMockApi(): RouteOptimisationApi = object : RouteOptimisationApi {
        override fun getRouteOptimisationStatus(roTaskId: String): ApiCall<DataJson<RoTaskStatusResponseBody>> {
            callRecorder.recordRequest(roTaskId)
            return executeDataCall {
                resolveTaskStatus(roTaskId).also { callRecorder.recordResponse(it) }
            }
        }
    }

    /**
     * An unknown id throws inside the call block, so the exception surfaces from the call rather
     * than as an API error.
     */
    private fun resolveTaskStatus(taskId: String): RoTaskStatusResponseBody {
        val mockRoTask = fleetcoreMocker.findMock(taskId)
            ?: throw IllegalArgumentException("There is no MockRoTask with id $taskId")

        // For a task already at 1.0, an itinerary is attached only if missing, so repeated polls
        // return the same result.
        return if (mockRoTask.progress >= 1.0) {
            if (mockRoTask.itinerary == null) {
                mockRoTask.submitRouteOptimizationTask()
            }
            RoTaskStatusResponseBody(taskId, "FINISHED", 1.0, itineraries = mockRoTask.result)
        } else {
            // Example: progress 0.4 plus a draw of 0.7 gives 1.1, which is reported as FINISHED
            // with progress 1.0.
            mockRoTask.progress += fakist.nextDouble()
            if (mockRoTask.progress >= 1.0) {
                mockRoTask.submitRouteOptimizationTask()
                RoTaskStatusResponseBody(taskId, "FINISHED", 1.0, itineraries = mockRoTask.result)
            } else {
                // Reports the accumulated progress unchanged, e.g. 0.4.
                RoTaskStatusResponseBody(taskId, "IN_PROGRESS", mockRoTask.progress, null)
            }
        }
    }

    /**
     * Throws NullPointerException when routeRequest has not been set.
     */
    private fun buildItinerary(): RouteItineraryDto {
        val mockItinerary = itineraryConverter.generateItinerary(routeRequest!!)
        return mockItinerary
    }

    private fun MockRoTask.submitRouteOptimizationTask() {
        attachItinerary(buildItinerary())
    }
}
