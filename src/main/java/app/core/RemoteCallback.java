package app.core;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Extends IInterface, so implementations can be exposed through Binder.
 * A binder interface for registering a callback.
 */
public interface RemoteCallback extends IInterface {
    boolean onResult(Response response);

    boolean registerCallback(RemoteCallback remoteCallback) throws RemoteException;

    int getVersion() throws RemoteException;

    void release() throws RemoteException;
}
