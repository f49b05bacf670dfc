/*
 * Binder stub for the fused location provider callback interface named in the constructor; zza
 * routes incoming transaction codes to the abstract callback methods.
 */
package app.core;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.location.zzb;
import com.google.android.gms.internal.location.zzc;
import com.google.android.gms.internal.location.zzg;
import com.google.android.gms.internal.location.zzk;

public abstract class FusedLocationCallbackStub extends zzb implements zzk {
    public FusedLocationCallbackStub() {
        super("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }

    @Override
    public final boolean zza(int code, Parcel data, Parcel reply, int i) throws RemoteException {
        // Code 1 unparcels a zzg and passes it to zzd, and code 2 calls zze with no payload. Any
        // other code returns false, leaving the transaction unhandled.
        switch (code) {
            case 1:
                zzd((zzg) zzc.zza(data, zzg.CREATOR));
                break;
            case 2:
                zze();
                break;
            default:
                return false;
        }

        return true;
    }
}
