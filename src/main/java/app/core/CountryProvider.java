package app.core;

import com.badoo.reaktive.single.Single;

public interface CountryProvider {

    /**
     * Builds a request from a country code, a code point, two coordinates and a config.
     */
    Single<GeocodeResult> geocodeFromLocationName(String countryCode, int codePoint, LatLng2 coordinate1, LatLng2 coordinate2, AppContext config);
}
