package app.core;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.StreetViewPanoramaOptions;

/**
 * Binder client for the Street View fragment delegate; each method maps to a fixed transaction
 * code, so the codes must not be reordered.
 */
public final class StreetViewPanoramaFragmentProxy extends RemoteProxy implements StreetViewFragmentDelegate {
    public StreetViewPanoramaFragmentProxy(IBinder base) {
        super(base, "com.google.android.gms.maps.internal.IStreetViewPanoramaFragmentDelegate");
    }

    @Override
    public final void setListener(StreetViewListener listener) throws RemoteException {
        Parcel params = newParcel();
        ParcelWriter.writeInterface(params, listener);
        transactAndCheck(12, params);
    }

    @Override
    public final void createStreetView(IObjectWrapper view, StreetViewPanoramaOptions options, Bundle savedState) throws RemoteException {
        Parcel params = newParcel();
        // Arguments are written in the order the remote side reads them: view, options, then saved
        // state.
        ParcelWriter.writeInterface(params, view);
        ParcelWriter.writeParcelable(params, options);
        ParcelWriter.writeParcelable(params, savedState);
        transactAndCheck(2, params);
    }

    @Override
    public final void onCreate(Bundle savedState) throws RemoteException {
        Parcel params = newParcel();
        ParcelWriter.writeParcelable(params, savedState);
        transactAndCheck(3, params);
    }

    @Override
    public final IObjectWrapper onCreateView(IObjectWrapper inflater, IObjectWrapper container, Bundle savedState) throws RemoteException {
        Parcel params = newParcel();
        ParcelWriter.writeInterface(params, inflater);
        ParcelWriter.writeInterface(params, container);
        ParcelWriter.writeParcelable(params, savedState);
        // Code 4 returns a binder that is wrapped back into an IObjectWrapper; the reply is
        // recycled after it is read.
        Parcel reply = transactForReply(4, params);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public final void onDestroy() throws RemoteException {
        // Code 8 here; note that onDestroyView uses 6, and the codes do not follow lifecycle
        // order.
        transactAndCheck(8, newParcel());
    }

    @Override
    public final void onDestroyView() throws RemoteException {
        transactAndCheck(6, newParcel());
    }

    @Override
    public final void onLowMemory() throws RemoteException {
        transactAndCheck(9, newParcel());
    }

    @Override
    public final void onPause() throws RemoteException {
        transactAndCheck(5, newParcel());
    }

    @Override
    public final void onResume() throws RemoteException {
        transactAndCheck(13, newParcel());
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) throws RemoteException {
        Parcel params = newParcel();
        ParcelWriter.writeParcelable(params, outState);
        Parcel reply = transactForReply(10, params);
        // A leading nonzero int marks a returned Bundle, which is merged into outState; zero
        // leaves outState unchanged.
        if (reply.readInt() != 0) {
            outState.readFromParcel(reply);
        }
        reply.recycle();
    }

    @Override
    public final void onStart() throws RemoteException {
        transactAndCheck(7, newParcel());
    }

    @Override
    public final void onStop() throws RemoteException {
        transactAndCheck(14, newParcel());
    }
}
