package app.core;

import android.graphics.Point;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;

/**
 * Converts screen pixel coordinates to latitude/longitude and reads the visible region of a map.
 */
public final class ProjectionWrapper {
    public final MapDelegate mapDelegate;

    public ProjectionWrapper(MapDelegate mapDelegate) {
        this.mapDelegate = mapDelegate;
    }

    /**
     * RemoteException from the delegate is rethrown as the unchecked RuntimeRemoteException, so
     * callers need no checked handling.
     */
    public VisibleRegion getVisibleRegion() {
        try {
            return this.mapDelegate.getVisibleRegion();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public LatLng fromScreenLocation(Point point) {
        // A null point is rejected before any remote call is made.
        Checks.checkNotNull(point);

        try {
            return this.mapDelegate.fromScreenLocation(ObjectWrappers.wrap(point));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
