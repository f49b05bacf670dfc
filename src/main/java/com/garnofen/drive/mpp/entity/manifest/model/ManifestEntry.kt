package com.garnofen.drive.mpp.entity.manifest.model

import app.core.MaStatusEvent

interface ManifestEntry : Identifiable {
    val snapshot: MaStatusEvent
    val statusHistory: MaStatusEventHistory
    val activityType: ManifestActivityType
    val isPaused: Boolean
    val waypoint: Waypoint?

    object ManifestEntryHelper {
        /**
         * Reads the latest event from the status history rather than calling getSnapshot.
         */
        @JvmStatic
        fun snapshotOf(entry: ManifestEntry): MaStatusEvent {
            return entry.statusHistory.latest
        }

        @JvmStatic
        fun labelOf(entry: ManifestEntry): String {
            return Identifiable.IdentifiableHelper.idValueOf(entry)
        }
    }
}
