/*
 * Each call forwards to the IProjectionDelegate given at construction. A RemoteException from the
 * delegate is rethrown as the unchecked RuntimeRemoteException, so callers don't handle a checked
 * exception but must still expect the wrapped failure.
 */
package app.core;

import android.graphics.Point;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Converts screen pixel coordinates to latitude/longitude and reads the visible region of a map.
 */
public final class ProjectionWrapper {
    public final IProjectionDelegate mapDelegate;

    public ProjectionWrapper(IProjectionDelegate mapDelegate) {
        this.mapDelegate = mapDelegate;
    }

    public VisibleRegion getVisibleRegion() {
        try {
            return this.mapDelegate.getVisibleRegion();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public LatLng fromScreenLocation(Point point) {
        // A null point fails at this check, before any call to the delegate.
        com.google.android.gms.common.internal.Preconditions.checkNotNull(point);

        try {
            return this.mapDelegate.fromScreenLocation(ObjectWrapper.wrap(point));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
