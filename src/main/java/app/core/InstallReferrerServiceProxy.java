/*
 * Client-side binder proxy for the install referrer service: its one call writes the request
 * Bundle into a parcel, passes it to the inherited helper and reads a Bundle back from the parcel
 * that helper returns.
 */
package app.core;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.a.a;
import com.google.android.a.c;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

public final class InstallReferrerServiceProxy extends a implements IGetInstallReferrerService {
    public InstallReferrerServiceProxy(IBinder base) {
        super(base);
    }

    @Override
    public final Bundle c(Bundle param) throws RemoteException {
        Parcel parcel = a();
        c.b(parcel, param);
        Parcel output = b(parcel);
        // ParcelUtils.readTypedObject extracts typed result from parcel
        Bundle result = (Bundle) c.a(output, Bundle.CREATOR);
        // The result is read before the reply parcel is recycled; reading after recycling would
        // use a released parcel.
        output.recycle();
        return result;
    }
}
