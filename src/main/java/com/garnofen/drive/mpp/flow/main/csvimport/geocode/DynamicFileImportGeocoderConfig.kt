/*
 * Builds a fresh geocoder config on each call from settings that can change at any time; the
 * fields are volatile so updates from other threads are seen. Country and bounding box are set
 * through the update methods and read when the config is built.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.geocode

import com.garnofen.drive.mpp.location.model.BoundingBox
import com.garnofen.drive.mpp.location.model.Country
import app.core.AppContext
import app.core.CountryContext

class DynamicFileImportGeocoderConfig(
    private val boundingBoxProvider: () -> BoundingBox?,
    private val defaultProvider: AppContext
) {

    @Volatile
    private var country: Country? = null

    // 0 disables the bounding box
    @Volatile
    private var boxMode: Int = 1

    @Volatile
    private var customBox: BoundingBox? = null

    /**
     * A `boxMode` of 0 means no box. Otherwise a custom box overrides the provider's box, and the
     * provider's box is used when there is no custom box. The first argument is true only when a
     * box remains.
     */
    fun provideFileImportGeocoderConfig(): FileImportGeocoderConfig {
        var box: BoundingBox? = boundingBoxProvider()
        if (boxMode == 0) {
            box = null
        } else {
            customBox?.let { box = it }
        }
        return FileImportGeocoderConfig(
            box != null,
            box,
            geocoderProvider.countryCode,
            geocoderProvider
        )
    }

    /**
     * A function reference, so every call reads the current settings instead of a captured
     * snapshot.
     */
    val fileImportGeocodeProvider: () -> FileImportGeocoderConfig = ::provideFileImportGeocoderConfig

    val geocoderProvider: AppContext
        get() = country?.let(::CountryContext) ?: defaultProvider

    fun updateCountry(country: Country?) {
        this.country = country
    }

    fun updateBoundingBox(box: BoundingBox?) {
        customBox = box
    }
}
