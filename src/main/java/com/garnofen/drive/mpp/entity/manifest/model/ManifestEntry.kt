/*
 * An identifiable manifest entry as a status view: its latest event, full history, type and
 * optional waypoint.
 */
package com.garnofen.drive.mpp.entity.manifest.model

import app.core.MaStatusEvent

interface ManifestEntry : Identifiable {
    val snapshot: MaStatusEvent
    val statusHistory: MaStatusEventHistory
    val activityType: ManifestActivityType
    val hasLocation: Boolean
    val waypoint: Waypoint?
}
