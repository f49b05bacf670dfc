/*
 * Decodes incoming binder transactions for the Google Play services callback interface and hands
 * each to a typed method. The constructor registers the interface descriptor string, and zza picks
 * a method by transaction code. Code 1 reads a status, a binder and a Bundle for
 * onPostInitComplete; code 2 reads a status and a Bundle for zzb; code 3 reads a status, a binder
 * and a zzj for zzc. Each handled code then writes a no-exception reply.
 */
package app.core;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.IGmsCallbacks;
import com.google.android.gms.common.internal.zzj;
import com.google.android.gms.internal.common.zzb;
import com.google.android.gms.internal.common.zzc;

public abstract class GmsCallbackStub extends zzb implements IGmsCallbacks {
    public GmsCallbackStub() {
        super("com.google.android.gms.common.internal.IGmsCallbacks");
    }

    @Override
    public final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            final int statusCode = data.readInt();
            this.onPostInitComplete(statusCode, data.readStrongBinder(), (Bundle) zzc.zzb(data, Bundle.CREATOR));
            reply.writeNoException();
            return true;
        }
        // Codes other than 1, 2 and 3 return false, so the transaction is not handled here.
        if (code != 2) {
            if (code != 3) {
                return false;
            }
            final int statusCode = data.readInt();
            final IBinder strongBinder = data.readStrongBinder();
            this.zzc(statusCode, strongBinder, (zzj) zzc.zzb(data, zzj.CREATOR));
            reply.writeNoException();
            return true;
        }
        else {
            final int statusCode = data.readInt();
            this.zzb(statusCode, (Bundle) zzc.zzb(data, Bundle.CREATOR));
            reply.writeNoException();
            return true;
        }
    }
}
