package app.core

import com.garnofen.drive.mpp.entity.manifest.model.eta.ArrivalTimeType
import com.garnofen.drive.mpp.util.time.LocalTime

/**
 * A stop's time window broken (ManifestActivityMapper): the window's edge that is missed, whether
 * the stop is late (after the window's end) or early (before its start), whether the time is an
 * estimate or actual, and that time itself.
 */
data class TimeConstraintViolation(
    val limit: LocalTime,
    val isLate: Boolean,
    val arrivalTimeType: ArrivalTimeType,
    val time: LocalTime,
)
