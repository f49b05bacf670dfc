/*
 * Client-side Binder proxy base: subclasses get a Parcel from obtainData, write arguments after
 * the interface token, then pass it to transactAndReadException, which sends it and releases both
 * parcels.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BaseBinderProxy implements IInterface {

    public final IBinder remote;

    public final String descriptor;

    public BaseBinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.remote;
    }

    public final Parcel obtainData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    public final void transactAndReadException(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flag 0 makes a synchronous call; readException then rethrows any exception the
            // remote side wrote.
            this.remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            // Data is recycled even when the call throws, so callers must not touch it afterwards.
            data.recycle();
            reply.recycle();
        }
    }
}
