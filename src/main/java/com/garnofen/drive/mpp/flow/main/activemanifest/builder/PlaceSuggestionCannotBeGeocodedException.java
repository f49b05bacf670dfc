/*
 * Known-condition error for an autocomplete place suggestion that cannot be geocoded, built with
 * two fixed strings.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.builder;

import com.garnofen.drive.mpp.scaffold.error.KnownConditionException;

public final class PlaceSuggestionCannotBeGeocodedException extends KnownConditionException {
    public PlaceSuggestionCannotBeGeocodedException() {
        super("GeocodingError_Autocomplete", "Geocoding Error");
    }
}
