package com.garnofen.drive.mpp.flow.main.csvimport.geocode

import app.core.AppContext
import com.garnofen.drive.mpp.location.model.BoundingBox

/**
 * Region settings for geocoding the rows of an imported file.
 */
data class FileImportGeocoderConfig(
    val isBoundingBoxEnabled: Boolean,
    val boundingBox: BoundingBox?,
    val countryCode: String,
    /** The country the geocoders search in: the one picked for the import, else the user's. */
    val countryConfig: AppContext,
) {
    /**
     * The box that results are searched in and filtered by; null when the box is disabled.
     */
    fun activeBoundingBox(): BoundingBox? = if (isBoundingBoxEnabled) boundingBox else null

    /** The import's selected area as the file selection page asks for it: the active box. */
    val selectedFile: BoundingBox?
        get() = activeBoundingBox()
}
