/*
 * Base for binder proxies to the advertising ID service: subclasses build a request with
 * obtainRequestParcel, then send it with transactAndRead, which returns the reply after rethrowing
 * any exception the remote side wrote into it.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AdvertisingIdServiceProxy implements IInterface {

    public final String descriptor;
    public final IBinder binder;

    public AdvertisingIdServiceProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    public final Parcel obtainRequestParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * The data parcel is recycled in the finally block on every path; the returned reply belongs
     * to the caller, who must recycle it after reading.
     */
    public final Parcel transactAndRead(int method, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(method, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

}
