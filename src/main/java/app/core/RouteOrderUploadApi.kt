/*
 * Declares the call that sends a hand-set stop order to the server and returns the server's
 * response.
 */
package app.core

import com.garnofen.drive.mpp.api.model.route.RouteOrderUploadRequestJson
import com.garnofen.drive.mpp.api.model.route.RouteOrderUploadResponseJson

/**
 * Uploads a stop order set by hand.
 */
interface RouteOrderUploadApi {
    fun uploadRouteOrder(requestBody: RouteOrderUploadRequestJson): ApiCall<RouteOrderUploadResponseJson>
}
