/*
 * ApiError and Unexpected are single objects; Rejected is a data class, so two rejections with
 * equal reasons are equal. default() gives Unexpected.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.itinerary.error.RoTaskRejectionReason

/**
 * Why a route optimisation task failed: the backend rejected the route (with a known reason, or
 * null for a code this app does not know), an API call failed, or something unexpected happened.
 */
sealed class RoTaskError {
    data class Rejected(val reason: RoTaskRejectionReason?) : RoTaskError()

    object ApiError : RoTaskError()

    object Unexpected : RoTaskError()

    companion object {
        fun default(): RoTaskError = Unexpected
    }
}
