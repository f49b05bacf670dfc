package app.core

import com.garnofen.drive.mpp.location.model.Distance

/**
 * The drive from the previous activity to a stop: how far it is and how long it takes, each null
 * when the route doesn't say.
 */
data class RouteLeg(
    val distance: Distance?,
    val duration: Duration?,
)
