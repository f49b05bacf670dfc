/*
 * Client proxy for a remote maps UI-settings delegate. Each setter obtains a parcel, writes its
 * single boolean argument and sends it under a fixed transaction code. These codes must match the
 * remote side's numbering: zoom 1, compass 3, my-location button 4, scroll 5, tilt 6, rotate 7.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class UiSettingsProxy extends RemoteProxy implements UiSettingsDelegate {
    public UiSettingsProxy(IBinder iBinder) {
        // The descriptor string names the remote interface this proxy talks to and must equal the
        // one the service declares.
        super(iBinder, "com.google.android.gms.maps.internal.IUiSettingsDelegate");
    }

    @Override
    public final void setZoomControlsEnabled(boolean z) throws RemoteException {
        Parcel input = obtainData();
        ParcelWriter.writeBoolean(input, z);
        sendTransaction(1, input);
    }

    @Override
    public final void setRotateGesturesEnabled(boolean enabled) throws RemoteException {
        Parcel input = obtainData();
        ParcelWriter.writeBoolean(input, enabled);
        sendTransaction(7, input);
    }

    @Override
    public final void setCompassEnabled(boolean enabled) throws RemoteException {
        Parcel input = obtainData();
        ParcelWriter.writeBoolean(input, enabled);
        sendTransaction(3, input);
    }

    @Override
    public final void setMyLocationButtonEnabled(boolean enabled) throws RemoteException {
        Parcel input = obtainData();
        ParcelWriter.writeBoolean(input, enabled);
        sendTransaction(4, input);
    }

    @Override
    public final void setTiltGesturesEnabled(boolean enabled) throws RemoteException {
        Parcel input = obtainData();
        ParcelWriter.writeBoolean(input, enabled);
        sendTransaction(6, input);
    }

    @Override
    public final void setScrollGesturesEnabled(boolean enabled) throws RemoteException {
        Parcel input = obtainData();
        ParcelWriter.writeBoolean(input, enabled);
        sendTransaction(5, input);
    }
}
