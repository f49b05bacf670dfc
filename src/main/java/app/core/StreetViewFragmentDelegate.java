/*
 * A binder interface for a remote Street View fragment. Each call mirrors a fragment lifecycle
 * step or setup step, and each can fail with RemoteException when the call across the binder
 * fails. Views and inflaters cross the binder wrapped in IObjectWrapper rather than as plain
 * objects.
 */
package app.core;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.StreetViewPanoramaOptions;
import com.google.android.gms.maps.internal.zzbt;

/**
 * The Street View fragment delegate behind the maps binder
 * (com.google.android.gms.maps.internal.IStreetViewPanoramaFragmentDelegate): the calls that
 * StreetViewPanoramaFragmentProxy sends over it.
 */
public interface StreetViewFragmentDelegate extends IInterface {
    void setListener(zzbt listener) throws RemoteException;

    /**
     * The target view goes in wrapped, together with the panorama options and any saved state.
     */
    void createStreetView(IObjectWrapper view, StreetViewPanoramaOptions options, Bundle savedState) throws RemoteException;

    void onCreate(Bundle savedState) throws RemoteException;

    /**
     * The inflater and container go in wrapped, and the created view comes back wrapped the same
     * way.
     */
    IObjectWrapper onCreateView(IObjectWrapper inflater, IObjectWrapper container, Bundle savedState) throws RemoteException;

    void onDestroy() throws RemoteException;

    void onDestroyView() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onPause() throws RemoteException;

    void onResume() throws RemoteException;

    void onSaveInstanceState(Bundle outState) throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;
}
