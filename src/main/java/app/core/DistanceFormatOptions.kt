package app.core

import com.garnofen.drive.mpp.location.DistanceUnit

/**
 * How a place card shows distances: in the driver's distance unit.
 */
data class DistanceFormatOptions(val unit: DistanceUnit)
