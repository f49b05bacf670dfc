/*
 * Gives the fixed English label for each header property. The when is used as an expression on an
 * enum with no else branch, so a new property will not compile until it gets a label here.
 */
package app.core

import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty

/**
 * The label shown for each manifest property that a file column can be mapped to.
 */
object HeaderPropertyLabels {
    /**
     * The labels are plain literals, not string resources, so they are the same in every locale.
     */
    fun labelFor(property: ManifestCsvHeaderProperty): String = when (property) {
        ManifestCsvHeaderProperty.FULL_ADDRESS -> "Full address"
        ManifestCsvHeaderProperty.ADDRESS_LINE_1 -> "Address line 1"
        ManifestCsvHeaderProperty.ADDRESS_LINE_2 -> "Address line 2"
        ManifestCsvHeaderProperty.ADDRESS_LINE_3 -> "Address line 3"
        ManifestCsvHeaderProperty.CITY -> "City"
        ManifestCsvHeaderProperty.POSTCODE -> "Postcode"
        ManifestCsvHeaderProperty.LATITUDE -> "Latitude"
        ManifestCsvHeaderProperty.LONGITUDE -> "Longitude"
        ManifestCsvHeaderProperty.TRACKING_NUMBER -> "Tracking number"
        ManifestCsvHeaderProperty.CONTACT_NAME -> "Contact name"
        ManifestCsvHeaderProperty.PHONE_NUMBER -> "Phone number"
        ManifestCsvHeaderProperty.NOTES -> "Notes"
        ManifestCsvHeaderProperty.SERVICE_TYPE -> "Service type"
        // The enum value is DWELL_TYPE, but its label reads as a time.
        ManifestCsvHeaderProperty.DWELL_TYPE -> "Dwell time"
        // The two commit times are shown as the earliest and latest allowed times of a stop.
        ManifestCsvHeaderProperty.COMMIT_TIME_EARLY -> "Earliest time"
        ManifestCsvHeaderProperty.COMMIT_TIME_LATE -> "Latest time"
    }
}
