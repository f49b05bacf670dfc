package app.core

import com.garnofen.drive.mpp.entity.manifest.model.Address
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.flow.main.csvimport.geocode.GeocodeRowResult
import com.garnofen.drive.mpp.flow.main.csvimport.review.RowGeocodeQuality

/**
 * One CSV import row under review, combining its parsed data, geocoding outcome and the user's
 * choices.
 */
data class FileImportReviewRow(
    val row: CsvRow,
    val stopDetails: StopState,
    val geocodeResult: GeocodeRowResult,
    val geocodeQuality: RowGeocodeQuality,
    val isApprovedByUser: Boolean,

    val address: Address,
    val userSelectedWaypoint: Waypoint?,
    val geocodingPlaceSuggestion: AddressInfo?,
    val isGeocodingInProgress: Boolean,
    val isGeocodingError: Boolean,
) {
    /**
     * Construction throws IllegalStateException if the CSV row and the geocode result refer to
     * different row indexes.
     */
    init {
        check(row.rowIndex() == geocodeResult.row.rowIndex())
    }

    /**
     * Retrieve the most relevant waypoint, if found, to be able to place a marker on the map for this row.
     * The order is as follows:
     * - User selected waypoint
     * - Geocoded waypoint of the row
     * - Location provided with the row
     * - Null
     * The returned waypoint always carries this row's address.
     */
    fun resolveWaypoint(): Waypoint? = userSelectedWaypoint?.copy(address = address)
        ?: (geocodeResult as? GeocodeRowResult.SuccessCsvRowGeocodeResult)?.geocodeResult?.waypoint?.copy(address = address)
        ?: (geocodeResult as? GeocodeRowResult.LocationProvidedCsvRowGeocodeResult)?.waypoint?.copy(address = address)
}
