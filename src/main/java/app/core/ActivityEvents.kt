/*
 * A sealed result with two cases, both naming the emitting process: a chosen waypoint, or a cancel
 * that carries no waypoint.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint

/**
 * How an address finder process ended; emitterId names the process.
 */
sealed class ActivityEvents {
    abstract val emitterId: EntityId

    data class AddressSelected(override val emitterId: EntityId, val waypoint: Waypoint) : ActivityEvents()

    data class Cancelled(override val emitterId: EntityId) : ActivityEvents()
}
