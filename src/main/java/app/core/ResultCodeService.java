/*
 * Binder interface exposing a result code and an object wrapper; both calls can throw
 * RemoteException across the process boundary.
 */
package app.core;

import android.os.IInterface;
import android.os.RemoteException;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface ResultCodeService extends IInterface {
    int getResultCode() throws RemoteException;

    IObjectWrapper getWrapper() throws RemoteException;
}
