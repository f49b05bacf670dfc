package com.garnofen.drive.mpp.flow.main.csvimport.geocode

import app.core.CsvRow

/**
 * The text a row is geocoded by: its full address, else its address lines, city and postcode
 * joined; null when the row has none of them.
 */
val CsvRow.query: String?
    get() = fullAddress()?.takeIf { it.isNotBlank() }
        ?: listOfNotNull(addressLine1(), addressLine2(), city(), postcode())
            .filter { it.isNotBlank() }.joinToString(", ").ifBlank { null }
