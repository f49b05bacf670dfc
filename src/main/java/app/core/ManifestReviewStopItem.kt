/*
 * Models a row in the manifest review stop list. Every row has an activity id, a list key and
 * three ordinals. The nested list item carries a stop with its ETA, finish GPS event and time
 * constraint violation, and derives its address and status from the stop.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.entity.manifest.model.ShortDisplayAddress

sealed interface ManifestReviewStopItem {
    val activityId: ActivityId
    val finishTimeOrdinal: Int
    val createdAtOrdinal: Int
    val itineraryPositionOrdinal: Int

    /** The row's key in a lazy list: its activity, so a row keeps its state when the list is re-sorted. */
    val key: Any get() = activityId

    data class ManifestReviewStopListItem(
        override val activityId: ActivityId,
        val stop: Stop,
        val eta: Eta?,
        override val finishTimeOrdinal: Int,
        override val itineraryPositionOrdinal: Int,
        override val createdAtOrdinal: Int,
        val finishGpsEvent: GpsEvent?,
        val timeConstraintViolation: TimeConstraintViolation?,
    ) : ManifestReviewStopItem {
        /**
         * Falls back to a ShortDisplayAddress built from the stop's display name, with its other
         * two parts null, when the waypoint's address or that address's short display is null.
         */
        val shortDisplayAddress: ShortDisplayAddress = stop.waypoint.address?.shortDisplay ?: ShortDisplayAddress(stop.displayName, null, null)

        /**
         * Computed once at construction, so it reflects the stop's status as it was passed in.
         */
        val statusCode: MaStatusCode = stop.status.code
    }
}
