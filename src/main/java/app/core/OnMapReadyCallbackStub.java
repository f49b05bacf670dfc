/*
 * Binder stub for the map-ready callback interface. Transaction code 1 unmarshals a map delegate
 * binder and calls onMapReady. It prefers an implementation already in the same process, found via
 * queryLocalInterface, and otherwise wraps the binder in GoogleMapDelegateProxy. It then writes an
 * empty success reply. Any other code returns false without touching either parcel.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class OnMapReadyCallbackStub extends BinderStub2 implements IOnMapReadyCallback {
    public OnMapReadyCallbackStub() {
        // The descriptor string that identifies this interface on the binder.
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback");
    }

    @Override // app.core.BinderStub2
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        RawEvent delegate;
        if (i == 1) {
            IBinder readStrongBinder = parcel.readStrongBinder();
            // A null binder in the parcel reaches onMapReady as a null delegate.
            if (readStrongBinder == null) {
                delegate = null;
            } else {
                IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
                if (queryLocalInterface instanceof RawEvent) {
                    delegate = (RawEvent) queryLocalInterface;
                } else {
                    delegate = new GoogleMapDelegateProxy(readStrongBinder);
                }
            }
            ParcelHelper.enforceNoDataAvail(parcel);
            onMapReady(delegate);
            // The reply carries no payload, only the no-exception marker.
            parcel2.writeNoException();
            return true;
        }
        return false;
    }
}
