/*
 * Sends each generate() call to the one MockWaypointFactory created with the generator, so every
 * waypoint comes from that factory.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.Waypoint

/**
 * Random waypoints for the mock manifests (the manifest mocker's core.WaypointGenerator): each one
 * is [MockWaypointFactory]'s, a point around Dublin's centre with a made-up address, a new local id
 * and a mocker geocode id.
 */
class WaypointGenerator : BaseMocker() {
    private val factory = MockWaypointFactory()

    fun generate(): Waypoint = factory.createWaypoint()
}
