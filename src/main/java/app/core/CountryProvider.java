package app.core;

import com.badoo.reaktive.single.Single;

public interface CountryProvider {

    /**
     * Looks a place name up: at most maxResults waypoints, between the two corners, in the config's country.
     */
    Single<GeocodeResult> geocodeFromLocationName(String locationName, int maxResults, LatLng2 northeast, LatLng2 southwest, AppContext config);
}
