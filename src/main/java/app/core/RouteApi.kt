/*
 * Declares one call that asks the route service for a driving route; it returns an ApiCall, not a
 * finished result.
 */
package app.core

import com.garnofen.drive.mpp.location.directions.osrm.model.OsrmRouteApiResponse

/**
 * The OSRM driving route between coordinates.
 */
interface RouteApi {
    fun getDrivingRoute(
        coordinates: String,
        generateHints: Boolean,
        geometries: String,
        overview: String,
        steps: Boolean
    ): ApiCall<OsrmRouteApiResponse>
}
