/*
 * Rebuilds a RemoteMessenger from a parcel, and sizes arrays for Parcelable's typed array reads.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/** Reads back what RemoteMessenger.writeToParcel writes: the messenger's binder. */
public final class RemoteMessengerCreator implements Parcelable.Creator<RemoteMessenger> {
    @Override
    public RemoteMessenger createFromParcel(Parcel parcel) {
        IBinder binder = parcel.readStrongBinder();
        // A null binder in the parcel yields a null messenger rather than one that wraps nothing.
        return binder != null ? new RemoteMessenger(binder) : null;
    }

    @Override
    public RemoteMessenger[] newArray(int size) {
        return new RemoteMessenger[size];
    }
}
