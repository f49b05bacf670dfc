/*
 * Turns the API's list of time commitments into a single TimeConstraint.
 */
package app.core

import com.garnofen.drive.mpp.api.model.TimeCommitJson

/** Reads a consignment's time window from the API's time constraints: the first one, or none. */
class TimeCommitMapper {
    /**
     * A null list and an empty list both give none(); entries after the first are ignored.
     */
    fun toTimeConstraint(json: List<TimeCommitJson>?): TimeConstraint =
        json?.firstOrNull()?.let { TimeConstraint(it.openAt, it.closeAt) } ?: TimeConstraint.none()

    companion object {
        val instance = TimeCommitMapper()
    }
}
