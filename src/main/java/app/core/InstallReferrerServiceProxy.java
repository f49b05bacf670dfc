package app.core;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Binder client for the install referrer service; the descriptor string has to match the service's
 * interface.
 */
public final class InstallReferrerServiceProxy extends BinderProxy implements InstallReferrerService {
    public InstallReferrerServiceProxy(IBinder base) {
        super(base, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
    }

    @Override
    public final Bundle getInstallReferrer(Bundle param) {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeTypedObject(parcel, param);
        // Transaction code 1 is the getInstallReferrer call; changing it would invoke a different
        // remote method.
        Parcel output = transactAndRead(1, parcel);
        // ParcelUtils.readTypedObject extracts typed result from parcel
        Bundle result = (Bundle) ParcelUtils.readTypedObject(output, Bundle.CREATOR);
        // The reply is recycled only after the Bundle has been read out of it.
        output.recycle();
        return result;
    }
}
