package app.core;

/**
 * Represents a geographical location.
 */
public interface LatLng2 {
    /**
     * Coordinates are plain doubles. The interface itself enforces no range.
     */
    double getLatitude();

    double getLongitude();
}
