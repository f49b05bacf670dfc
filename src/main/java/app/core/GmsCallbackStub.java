package app.core;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public abstract class GmsCallbackStub extends GmsBinderStub implements GmsCallbacks {
    public GmsCallbackStub() {
        super("com.google.android.gms.common.internal.IGmsCallbacks");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code == 1) {
            final int statusCode = data.readInt();
            this.onPostInitComplete(statusCode, data.readStrongBinder(), (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
            reply.writeNoException();
            return true;
        }
        if (code != 2) {
            if (code != 3) {
                return false;
            }
            final int statusCode = data.readInt();
            final IBinder strongBinder = data.readStrongBinder();
            this.onPostInitCompleteWithConnectionInfo(statusCode, strongBinder, (ConnectionInfo) ParcelHelper.readParcelable(data, ConnectionInfo.CREATOR));
            reply.writeNoException();
            return true;
        }
        else {
            final int statusCode = data.readInt();
            this.onPostInitStatus(statusCode, (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
            reply.writeNoException();
            return true;
        }
    }
}
