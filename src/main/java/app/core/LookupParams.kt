package app.core

import com.garnofen.drive.mpp.location.model.BoundingBox
import com.garnofen.drive.mpp.location.model.Country

/**
 * One place search: the typed text, whether suggestions are wanted while typing, when it started,
 * and the country and area to search in.
 */
data class LookupParams(
    val query: String,
    val autoComplete: Boolean,
    val startedAt: Timestamp,
    val country: Country?,
    val boundingBox: BoundingBox?,
)
