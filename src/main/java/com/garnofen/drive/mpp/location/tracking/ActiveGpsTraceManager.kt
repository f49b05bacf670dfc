/*
 * Guards one TracePointBuffer with this object's lock, so additions and snapshots on different
 * threads never overlap. currentTrace copies the points while holding the lock, so the returned
 * trace does not change when later points arrive.
 */
package com.garnofen.drive.mpp.location.tracking

import app.core.GpsEvent

/**
 * Holds the active manifest's GPS points in memory: live points and downloaded traces are merged
 * into one time-ordered trace.
 */
class ActiveGpsTraceManager {

    private val buffer = TracePointBuffer()

    @Synchronized
    fun addPoint(event: GpsEvent) = buffer.addPoint(event)

    @Synchronized
    fun addTrace(trace: GpsTrace) = buffer.addTrace(trace)

    /**
     * A snapshot of the points so far; null until there are two of them, which a GpsTrace needs.
     */
    @Synchronized
    fun currentTrace(): GpsTrace? = GpsTrace.createOrNull(buffer.points.toList())
}
