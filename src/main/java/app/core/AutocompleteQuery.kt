/*
 * Holds one autocomplete query's text, territory-restriction flag and creation time; the country
 * and bounding-box overrides default to null.
 */
package app.core

import com.garnofen.drive.mpp.location.model.BoundingBox
import com.garnofen.drive.mpp.location.model.Country

data class AutocompleteQuery(
    val queryString: String,
    val isTerritoryRestrictionEnabled: Boolean,
    val createdAt: Timestamp,
    val overrideCountry: Country? = null,
    val overrideTerritory: BoundingBox? = null,
)
