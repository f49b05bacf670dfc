/*
 * Converts between the maps library's LatLng and the app's GeoPoint by copying latitude and
 * longitude; fromCoordinates builds a GeoPoint straight from two doubles.
 */
package app.core;

import com.google.android.gms.maps.model.LatLng;
import com.garnofen.drive.mpp.location.model.GeoPoint;

public final class GeoPointMapper {

    public static final GeoPointMapper INSTANCE = new GeoPointMapper();

    public final LatLng toLatLng(LatLng2 geo) {
        return new LatLng(geo.getLatitude(), geo.getLongitude());
    }

    public final LatLng2 toGeoPoint(LatLng latLng) {
        return new GeoPoint(latLng.latitude, latLng.longitude);
    }

    public final GeoPoint fromCoordinates(double lat, double lng) {
        return new GeoPoint(lat, lng);
    }
}
