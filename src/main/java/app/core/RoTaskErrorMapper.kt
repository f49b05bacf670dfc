/*
 * Maps a status body to an error in one pass over the enum values.
 */
package app.core

import com.garnofen.drive.mpp.api.model.body.RoTaskStatusResponseBody
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.error.RoTaskRejectionReason

/**
 * Reads the error of a failed task's status: a solving error is a rejection, with its reason when
 * the code is known; no solving error is unexpected.
 */
object RoTaskErrorMapper {
    fun map(body: RoTaskStatusResponseBody): RoTaskError {
        val code = body.solvingError?.code ?: return RoTaskError.Unexpected
        // The first reason whose apiCode equals the code wins; an unknown code still yields
        // Rejected, with a null reason.
        return RoTaskError.Rejected(RoTaskRejectionReason.values().firstOrNull { it.apiCode == code })
    }
}
