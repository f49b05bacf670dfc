/*
 * Binder calls that read the advertising id and the limit-ad-tracking flag, each able to throw
 * RemoteException.
 */
package app.core;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The advertising id service's binder interface (IAdvertisingIdService), as AdvertisingIdProxy
 * calls it.
 */
public interface AdvertisingIdApi extends IInterface {
    String readAdvertisingId() throws RemoteException;

    boolean readLimitAdTracking(boolean limitAdTracking) throws RemoteException;
}
