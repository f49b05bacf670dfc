package app.core

/**
 * Row based report of the geocoding process.
 */
data class RowGeocodeProcessReport(
    val rowNumber: Int,
    val geocodeAttemptResults: List<KeyedWaypoint>
)
