package app.core

/**
 * Row based report of the geocoding process.
 */
data class RowGeocodeProcessReport(
    val rowNumber: Int,
    val geocodeAttemptResults: List<RowGeocoderAttemptResult>
) {
    /**
     * Reports are keyed by their row.
     */
    fun key(): Int = rowNumber
}
