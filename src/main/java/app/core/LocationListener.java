/*
 * Receives location updates as GeoPoint values and a call when updates stop.
 */
package app.core;

import com.garnofen.drive.mpp.location.model.GeoPoint;

public interface LocationListener {
    void onLocationChanged(GeoPoint location);
    void onStopped();
}
