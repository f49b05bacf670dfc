package app.core;

public interface CountryProvider {

    /**
     * Builds a request from a country code, a code point, two coordinates and a config.
     */
    SingleSource createRequest(String countryCode, int codePoint, LatLng2 coordinate1, LatLng2 coordinate2, AppContext config);
}
