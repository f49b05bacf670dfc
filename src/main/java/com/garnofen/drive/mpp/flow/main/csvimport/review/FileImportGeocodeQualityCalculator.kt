/*
 * Grades each geocoded import row as HIGH, LOW or NO_MATCH for the review screen. calculateQuality
 * dispatches on the kind of result and sends successful matches through calculateMatchQuality.
 * That step checks the length of the row's search text and then asks an outlier detector, which is
 * built lazily from every row result in the import.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.review

import app.core.CsvImportResult
import app.core.GeoPointWithId
import com.garnofen.drive.mpp.flow.main.csvimport.geocode.GeocodeRowResult

internal class FileImportGeocodeQualityCalculator(
    csvImportResult: CsvImportResult
) {

    private val outlierDetector: GeoPointOutlierDetector by lazy {
        // Expects params to be a map whose values are GeocodeRowResult; rows without a result
        // waypoint are left out of the detector.
        val geoPoints = (csvImportResult.params as Map<*, *>).entries.mapNotNull {
            val loc = (it.value as GeocodeRowResult).resultWaypoint
            if (loc == null) {
                null
            } else {
                GeoPointWithId((it.value as GeocodeRowResult).row.id, loc.location.latitude, loc.location.longitude)
            }
        }
        GeoPointOutlierDetector(geoPoints)
    }

    fun calculateQuality(result: GeocodeRowResult): RowGeocodeQuality {
        val quality: RowGeocodeQuality = when (result) {
            is GeocodeRowResult.LocationProvidedCsvRowGeocodeResult -> {
                RowGeocodeQuality.HIGH
            }

            is GeocodeRowResult.SuccessCsvRowGeocodeResult -> {
                calculateMatchQuality(result)
            }

            is GeocodeRowResult.NoMatchCsvRowGeocodeResult -> {
                RowGeocodeQuality.NO_MATCH
            }

            is GeocodeRowResult.InvalidRowCsvRowGeocoderResult -> {
                RowGeocodeQuality.NO_MATCH
            }
        }
        return quality
    }

    private fun calculateMatchQuality(result: GeocodeRowResult.SuccessCsvRowGeocodeResult): RowGeocodeQuality {
        if (result.geocodeResult.waypoint == null) {
            return RowGeocodeQuality.NO_MATCH
        }
        val searchText = result.row.fullAddress() ?: result.row.addressLine1()
        // A search text of three characters or fewer, such as "12A", is graded LOW without
        // consulting the outlier detector.
        if (searchText == null || searchText.length <= 3) {
            return RowGeocodeQuality.LOW
        }
        return when {
            outlierDetector.isOutlier(result.row.id) -> RowGeocodeQuality.LOW
            else -> RowGeocodeQuality.HIGH
        }
    }
}
