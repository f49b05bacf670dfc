/*
 * Only builds the call; the line goes into OSRM's polyline(...) coordinate form exactly as given,
 * with no decoding or re-encoding.
 */
package app.core

import com.garnofen.drive.mpp.location.directions.osrm.model.OsrmRouteApiResponse

/** The OSRM driving route request through the points of an encoded polyline. */
object OsrmRequestBuilder {
    fun build(api: RouteApi, encodedLine: String): ApiCall<OsrmRouteApiResponse> =
        api.getDrivingRoute("polyline($encodedLine)", false, "polyline", "full", false)
}
