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
     * Compares only the d() values of both ids.
     */
    open fun hasSameId(other: Identifiable): Boolean = id.d() == other.id.d()

    fun filterHistory(types: List<MaStatusEvent.Type>? = null): MaStatusEventHistory {
        // A null type list returns the whole history unfiltered.
        return types?.let { statusHistory.k(it) } ?: statusHistory
    }

    /**
     * True whenever a waypoint is set, regardless of the status history.
     */
    override val isPaused: Boolean
        get() = waypoint != null
}
