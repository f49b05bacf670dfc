package app.core

import com.garnofen.drive.mpp.entity.manifest.model.Waypoint

/**
 * A waypoint found for the device's position, with the time it was found.
 */
data class WaypointResult(val waypoint: Waypoint, val timestamp: Timestamp)
