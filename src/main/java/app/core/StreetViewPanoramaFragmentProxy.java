/*
 * Client-side binder proxy that forwards a Street View panorama fragment's lifecycle and setup
 * calls to a remote delegate identified by the interface name given to the superclass. Each method
 * gets a parameter parcel from zza, writes its arguments, and dispatches a fixed transaction code;
 * calls with no result use zzc, while onCreateView and onSaveInstanceState use zzJ and read the
 * returned reply.
 */
package app.core;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.StreetViewPanoramaOptions;

public final class StreetViewPanoramaFragmentProxy extends com.google.android.gms.internal.maps.zza implements StreetViewFragmentDelegate {
    public StreetViewPanoramaFragmentProxy(IBinder base) {
        super(base, "com.google.android.gms.maps.internal.IStreetViewPanoramaFragmentDelegate");
    }

    @Override
    public final void setListener(com.google.android.gms.maps.internal.zzbt listener) throws RemoteException {
        // Arguments are written in the order the remote side reads them, and the transaction code
        // selects the remote method; changing either breaks the call.
        Parcel params = zza();
        com.google.android.gms.internal.maps.zzc.zzg(params, listener);
        zzc(12, params);
    }

    @Override
    public final void createStreetView(IObjectWrapper view, StreetViewPanoramaOptions options, Bundle savedState) throws RemoteException {
        Parcel params = zza();
        com.google.android.gms.internal.maps.zzc.zzg(params, view);
        com.google.android.gms.internal.maps.zzc.zze(params, options);
        com.google.android.gms.internal.maps.zzc.zze(params, savedState);
        zzc(2, params);
    }

    @Override
    public final void onCreate(Bundle savedState) throws RemoteException {
        Parcel params = zza();
        com.google.android.gms.internal.maps.zzc.zze(params, savedState);
        zzc(3, params);
    }

    @Override
    public final IObjectWrapper onCreateView(IObjectWrapper inflater, IObjectWrapper container, Bundle savedState) throws RemoteException {
        Parcel params = zza();
        com.google.android.gms.internal.maps.zzc.zzg(params, inflater);
        com.google.android.gms.internal.maps.zzc.zzg(params, container);
        com.google.android.gms.internal.maps.zzc.zze(params, savedState);
        Parcel reply = zzJ(4, params);
        // The reply holds a strong binder, which is wrapped as an IObjectWrapper before the reply
        // parcel is recycled.
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public final void onDestroy() throws RemoteException {
        zzc(8, zza());
    }

    @Override
    public final void onDestroyView() throws RemoteException {
        zzc(6, zza());
    }

    @Override
    public final void onLowMemory() throws RemoteException {
        zzc(9, zza());
    }

    @Override
    public final void onPause() throws RemoteException {
        zzc(5, zza());
    }

    @Override
    public final void onResume() throws RemoteException {
        zzc(13, zza());
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) throws RemoteException {
        Parcel params = zza();
        com.google.android.gms.internal.maps.zzc.zze(params, outState);
        Parcel reply = zzJ(10, params);
        // A non-zero int signals that a Bundle follows; its contents are read into the caller's
        // outState in place, so nothing is returned, and with a zero flag outState is left as the
        // caller passed it.
        if (reply.readInt() != 0) {
            outState.readFromParcel(reply);
        }
        reply.recycle();
    }

    @Override
    public final void onStart() throws RemoteException {
        zzc(7, zza());
    }

    @Override
    public final void onStop() throws RemoteException {
        zzc(14, zza());
    }
}
