package com.garnofen.drive.mpp.entity.manifest.model

import app.core.Duration
import app.core.Timestamp

/**
 * A break the driver must take during the manifest: [duration] long, starting within the given
 * window, and after at most [maxDrivingTime] of driving when that is set.
 */
data class HiatusRequirement(
    val earliestStartTime: Timestamp,
    val latestStartTime: Timestamp,
    val duration: Duration,
    val maxDrivingTime: Duration? = null,
)
