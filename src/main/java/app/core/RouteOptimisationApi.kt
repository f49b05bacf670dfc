/*
 * Declares the call that fetches one optimisation task's status by its id, wrapped in the API's
 * data envelope.
 */
package app.core

import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.body.RoTaskStatusResponseBody

/**
 * Reads the status of a route optimisation task.
 */
interface RouteOptimisationApi {
    fun getRouteOptimisationStatus(roTaskId: String): ApiCall<DataJson<RoTaskStatusResponseBody>>
}
