package app.core;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * A binder interface for registering a callback.
 */
public interface RemoteCallback extends IInterface {
    boolean registerCallback(RemoteCallback remoteCallback) throws RemoteException;

    int getVersion() throws RemoteException;

    void release() throws RemoteException;
}
