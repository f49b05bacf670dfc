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
     * A snapshot of the points so far; GpsTrace needs at least two of them.
     */
    @Synchronized
    fun currentTrace(): GpsTrace {
        buffer.sortPoints()
        return GpsTrace(buffer.points.toList())
    }
}
