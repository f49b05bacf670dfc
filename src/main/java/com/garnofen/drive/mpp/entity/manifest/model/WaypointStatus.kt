/*
 * Base for manifest entries that track a waypoint's status events. Subclasses supply the history
 * and copying, while ids are compared and history filtered here.
 */
package com.garnofen.drive.mpp.entity.manifest.model

import app.core.MaStatusEvent

abstract class WaypointStatus(
    val initialHistory: MaStatusEventHistory
) : ManifestEntry {

    abstract override val statusHistory: MaStatusEventHistory

    abstract fun copyWith(
        waypoint: Waypoint? = null,
        statusHistory: List<MaStatusEvent>? = null
    ): WaypointStatus

    /**
     * Compares only the local ids.
     */
    open fun hasSameId(other: Identifiable): Boolean = id.localId == other.id.localId

    fun filterHistory(types: List<MaStatusCode>? = null): MaStatusEventHistory {
        // Null types returns the whole history unchanged; an empty list gives an empty history.
        return types?.let { t -> MaStatusEventHistory(statusHistory.filter { it.status.code in t }) } ?: statusHistory
    }

    override val hasLocation: Boolean
        get() = waypoint != null
}
