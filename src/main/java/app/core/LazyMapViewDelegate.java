/*
 * Puts off creating the Google map view delegate until a MapReadyCallback has been set, then
 * builds it once. Map callbacks registered before the delegate exists are queued and handed to it
 * right after creation. The queued callbacks are only replayed correctly if onDelegateCreated
 * makes getDelegate return the new wrapper.
 */
package app.core;

import android.content.Context;
import android.os.RemoteException;
import android.view.ViewGroup;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.List;

public final class LazyMapViewDelegate extends LazyDelegateHelper {
    public final Context context;
    public final ViewGroup container;
    public final GoogleMapOptions options;
    public MapReadyCallback mapReadyCallback;
    /**
     * Holds callbacks registered before the delegate existed; createMap empties it only after a
     * successful creation.
     */
    public final List<EventSink> pendingCallbacks = new ArrayList<>();

    public LazyMapViewDelegate(ViewGroup viewGroup, Context ctx, GoogleMapOptions options) {
        this.container = viewGroup;
        this.context = ctx;
        this.options = options;
    }

    @Override
    public final void getMapAsync(MapReadyCallback mapReadyCallback) {
        this.mapReadyCallback = mapReadyCallback;
        createMap();
    }

    /**
     * If the delegate already exists, the callback goes straight to it; otherwise it waits in
     * pendingCallbacks.
     */
    public final void registerMapCallback(EventSink mapCallback) {
        if (getDelegate() != null) {
            var mapViewWrapper = (MapViewWrapper) getDelegate();
            mapViewWrapper.registerMapCallback(mapCallback);
        } else {
            pendingCallbacks.add(mapCallback);
        }
    }

    public final void createMap() {
        // This guard makes repeated calls harmless: the delegate is created at most once, and
        // nothing happens until a callback is present.
        if (mapReadyCallback == null || getDelegate() != null) {
            return;
        }
        try {
            MapsInitializer.initialize(this.context);
            MapViewDelegate mapViewDelegate = MapsFactory.getCreator(this.context, null).newMapViewDelegate(DynamicWrapper.wrap(this.context), this.options);
            // A null delegate leaves the queue untouched, so a later call can try again.
            if (mapViewDelegate == null) {
                return;
            }
            mapReadyCallback.onDelegateCreated(new MapViewWrapper(this.container, mapViewDelegate));
            // Each pass casts getDelegate(), which requires onDelegateCreated above to have set
            // it; otherwise the cast yields null and registering throws.
            for (EventSink pendingCallback : pendingCallbacks) {
                var mapViewWrapper = (MapViewWrapper) getDelegate();
                mapViewWrapper.registerMapCallback(pendingCallback);
            }
            pendingCallbacks.clear();
        } catch (RemoteException e) {
            // RemoteException is rethrown unchecked. When Play services is unavailable, nothing is
            // created and the queued callbacks stay pending.
            throw new RuntimeRemoteException(e);
        } catch (GooglePlayServicesNotAvailableException ignored) {}
    }
}
