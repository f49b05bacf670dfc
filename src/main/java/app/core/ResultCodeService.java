package app.core;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface. Each call can throw RemoteException if the remote side fails.
 */
public interface ResultCodeService extends IInterface {
    int getResultCode() throws RemoteException;

    ObjectWrapper getWrapper() throws RemoteException;
}
