/*
 * Builds a fixed GeocodeSettings object from the context's country code.
 */
package com.garnofen.drive.mpp.flow.main.csvimport

import app.core.AppContext
import core.GeocodeSettings

/**
 * The import's geocoding settings as the app context gives them at the moment of the call: its
 * country.
 */
fun AppContext.geocodeSettings(): GeocodeSettings {
    // The code is read once here, so later changes to the context never reach the settings this
    // returns.
    val countryCode = countryCode
    return object : GeocodeSettings {
        override fun countryCode(): String = countryCode
    }
}
