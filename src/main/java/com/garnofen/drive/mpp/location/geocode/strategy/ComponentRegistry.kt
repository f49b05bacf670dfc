package com.garnofen.drive.mpp.location.geocode.strategy

import app.core.PlaceGeocoder
import com.garnofen.drive.mpp.location.geocode.AutocompleteSuggestionFinder

/**
 * A geocoding strategy: the autocomplete finder and the place geocoder that work together.
 */
class ComponentRegistry(
    val autocompleteFinder: AutocompleteSuggestionFinder,
    val placeGeocoder: PlaceGeocoder,
)
