package app.core;

import android.os.Parcel;

/**
 * Binder stub that sends incoming transactions to the location callback methods.
 */
public abstract class FusedLocationCallbackStub extends ServiceStub implements FusedLocationCallback {
    public FusedLocationCallbackStub() {
        super("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }

    @Override
    public final boolean dispatchTransact(int code, Parcel data, Parcel reply, int i) {
        // Code 1 carries a parcelled result and code 2 carries no payload; any other code returns
        // false so the base class can handle it.
        switch (code) {
            case 1:
                onLocationResult((StatusResult) ParcelUtils.readParcelable(data, StatusResult.CREATOR));
                break;
            case 2:
                onEmptyCallback();
                break;
            default:
                return false;
        }

        return true;
    }
}
