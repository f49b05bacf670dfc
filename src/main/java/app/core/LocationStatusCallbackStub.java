package app.core;

import android.location.Location;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public abstract class LocationStatusCallbackStub extends ServiceStub implements LocationStatusCallback {
    public LocationStatusCallbackStub() {
        super("com.google.android.gms.location.internal.ILocationStatusCallback");
    }

    @Override
    public final boolean dispatchTransact(int what, Parcel data, Parcel reply, int flags) {
        if (what == 1) {
            onLocationStatus((Status) ParcelUtils.readParcelable(data, Status.CREATOR), (Location) ParcelUtils.readParcelable(data, Location.CREATOR));
            return true;
        }

        return false;
    }
}
