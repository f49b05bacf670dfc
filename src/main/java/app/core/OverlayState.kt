package app.core

/**
 * What the navigation overlay shows of the stop being driven to: its id (job), its number in the
 * route, two address lines, the consignment's note and time window, and the arrival estimate
 * (eta) and accuracy (ata), which are refreshed as the driver moves.
 */
data class OverlayState(
    val job: String,
    val stopNumber: String?,
    val addressLine1: String?,
    val addressLine2: String?,
    val note: String?,
    val schedule: TimeConstraint?,
    val eta: String?,
    val ata: Float?,
)
