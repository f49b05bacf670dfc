/*
 * Parcelable wrapper around an android.os.Messenger built from a binder. Two wrappers are equal,
 * and hash alike, exactly when their binders are equal, so wrappers for the same remote endpoint
 * can be matched in sets and maps. Only the binder is written to a parcel. send forwards a message
 * to the other side.
 */
package app.core;

import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public final class RemoteMessenger implements Parcelable {
    public static final Parcelable.Creator<RemoteMessenger> CREATOR = new RemoteMessengerCreator();
    public Messenger messenger;

    public RemoteMessenger(IBinder iBinder) {
        int sdkInt = Build.VERSION.SDK_INT;
        this.messenger = new Messenger(iBinder);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        // null is unequal, and so are objects of other types, which are caught through the
        // ClassCastException.
        if (obj == null) {
            return false;
        }
        try {
            return getBinder().equals(((RemoteMessenger) obj).getBinder());
        } catch (ClassCastException unused) {
            return false;
        }
    }

    public final IBinder getBinder() {
        Messenger messenger = this.messenger;
        return messenger.getBinder();
    }

    @Override
    public final int hashCode() {
        return getBinder().hashCode();
    }

    /**
     * Messenger.send throws RemoteException when the receiving side no longer exists.
     */
    public final void send(Message message) throws RemoteException {
        Messenger messenger = this.messenger;
        messenger.send(message);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        Messenger messenger = this.messenger;
        parcel.writeStrongBinder(messenger.getBinder());
    }
}
