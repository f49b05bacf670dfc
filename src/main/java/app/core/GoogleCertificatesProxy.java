/*
 * Client-side Binder proxy for a certificates interface. Each method writes its arguments into a
 * Parcel from obtainData and sends it through transact with transaction code 5, 6 or 7. It then
 * reads a typed or boolean result and recycles the reply Parcel before returning.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class GoogleCertificatesProxy extends BaseBinderProxy implements GoogleCertificatesApi {
    public GoogleCertificatesProxy(IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.IGoogleCertificatesApi");
    }

    @Override
    public final CertificateResult queryCertificate(CertificateQuery query) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeTyped(data, query);
        // The result is built from the reply with CertificateResult.CREATOR before the Parcel is
        // recycled, because it cannot be read afterwards.
        Parcel reply = transact(6, data);
        CertificateResult result = (CertificateResult) ParcelHelper.createTyped(reply, CertificateResult.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final boolean isValidCertificate() throws RemoteException {
        Parcel reply = transact(7, obtainData());
        boolean result = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final boolean verifyCertificate(CertificateRequest request, WrappedObject wrapper) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeTyped(data, request);
        // The order of writes must match the order the remote side reads: the request first, then
        // the wrapper's interface.
        ParcelHelper.writeStrongInterface(data, wrapper);
        Parcel reply = transact(5, data);
        boolean result = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return result;
    }
}
