/*
 * A sealed set of review rows, so the presenter can order rows of any kind by any of the three
 * ordinals. StopItem is the only kind, and it works out its finish ordinal from the stop's history
 * on every read.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode

/**
 * A row of the manifest review list. Each row carries its ordinals in the list's three orders
 * (itinerary position, created-at, finish time), so any order can be applied without rebuilding the
 * rows (ManifestReviewPresenter).
 */
sealed class ManifestReviewListItem {
    abstract val itineraryPositionOrdinal: Int
    abstract val createdAtOrdinal: Int

    /**
     * Ranks the finished stops most recent first (the list's "recent first" order, FinishedAt):
     * minus the finish time in epoch ms; a stop not finished sorts after every finished one.
     */
    abstract val finishTimeOrdinal: Long

    /**
     * A stop of the manifest: its activity id, its place in the itinerary (1-based), the ETA the
     * itinerary gave it, and, once finished, the GPS fix of its finish and how that finish met its
     * time window.
     */
    data class StopItem(
        val activityId: String,
        val stop: Stop,
        val eta: Eta?,
        val itineraryOrdinal: Int,
        override val itineraryPositionOrdinal: Int,
        override val createdAtOrdinal: Int,
        val finishLocation: GpsEvent?,
        val violation: TimeConstraintViolation?,
        val note: String?,
    ) : ManifestReviewListItem() {
        /**
         * Finishes at 1000 and 5000 ms give -1000 and -5000, so an ascending sort puts the later
         * one first. A stop without a finish takes Long.MAX_VALUE and goes last.
         */
        override val finishTimeOrdinal: Long
            get() = stop.history.findLast(MaStatusCode.FINISHED)?.eventAt?.epochMillis?.unaryMinus() ?: Long.MAX_VALUE
    }
}
