/*
 * Pairs a waypoint with its lookup state and enforces in init that a waypoint is present exactly
 * when the state is AVAILABLE. Equality and hashing cover both fields, so two instances with the
 * same state and waypoint compare equal.
 */
package com.garnofen.drive.manifest.model

import com.garnofen.drive.mpp.entity.manifest.model.Waypoint

class StatefulWaypoint(
    val state: WaypointState,
    val waypoint: Waypoint? = null
) {

    companion object {

        /**
         * A null waypoint gives NOT_SET; any other waypoint gives AVAILABLE.
         */
        fun fromNullable(waypoint: Waypoint?) =
            waypoint?.let { available(it) } ?: notSet()

        fun available(waypoint: Waypoint) = StatefulWaypoint(WaypointState.AVAILABLE, waypoint)

        /**
         * Only NOT_SET or FINDING are valid here; passing AVAILABLE fails the init check because
         * the waypoint is null.
         */
        fun withState(state: WaypointState) = StatefulWaypoint(state)

        fun notSet() = StatefulWaypoint(WaypointState.NOT_SET)
    }

    init {
        when (state) {
            WaypointState.NOT_SET, WaypointState.FINDING -> require(waypoint == null) { "Waypoint must only be set when state is AVAILABLE" }
            WaypointState.AVAILABLE -> requireNotNull(waypoint) { "Waypoint must be set when state is AVAILABLE." }
        }
    }

    /**
     * Because of the init check, this is true exactly when the state is AVAILABLE.
     */
    val isWaypointSet = waypoint != null

    enum class WaypointState {
        NOT_SET,
        FINDING,
        AVAILABLE
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StatefulWaypoint) return false

        if (state != other.state) return false
        if (waypoint != other.waypoint) return false

        return true
    }

    /**
     * Combines the state hash with the waypoint's hash, using 0 for null, which keeps it
     * consistent with equals.
     */
    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + (waypoint?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StfWay(s=$state; w=$waypoint)"
    }
}
