/*
 * The base for a manifest's start, stop and end activities. Subclasses supply the id, waypoint,
 * history and type, and the base derives the rest: the status snapshot is the history's latest
 * event, and ids come from the local id through idValue.
 */
package com.garnofen.drive.mpp.entity.manifest.model

import app.core.MaStatusEvent

/**
 * An activity of a manifest (its start, one of its stops or its end) with its status history.
 */
abstract class ManifestActivity(history: MaStatusEventHistory) : ManifestEntry {
    abstract override val id: EntityId
    abstract override val waypoint: Waypoint
    abstract val history: MaStatusEventHistory
    abstract override val activityType: ManifestActivityType

    /**
     * A copy with the waypoint replaced (when given) and the events added to the history.
     */
    abstract fun update(waypoint: Waypoint?, list: List<MaStatusEvent>?): ManifestActivity

    /**
     * Wraps the local id, because idValue comes from Identifiable's helper.
     */
    val activityId: ActivityId get() = ActivityId(idValue)

    override val statusHistory: MaStatusEventHistory get() = history

    /**
     * The history's latest event, read on every access; the ManifestEntry snapshot is this value
     * rather than a stored one.
     */
    override val snapshot: MaStatusEvent get() = history.latest

    /** The latest status. */
    val status get() = snapshot.status

    /** True when the activity has a location, as for [WaypointStatus]. */
    override val hasLocation: Boolean
        get() = true

    /** The history with the given events added; the history alone when there are none. */
    fun mergedHistory(list: List<MaStatusEvent>?): MaStatusEventHistory =
        if (list.isNullOrEmpty()) history else history.withEvents(list)

    /** A short reference to the activity for display when it has no address label. */
    fun reference(): String = idValue.take(8)
}
