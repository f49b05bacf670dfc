/*
 * Binder stub for the location status callback interface named in the constructor, whose zza
 * handles only transaction code 1.
 */
package app.core;

import android.location.Location;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.location.zzb;
import com.google.android.gms.internal.location.zzc;
import com.google.android.gms.internal.location.zzq;

public abstract class LocationStatusCallbackStub extends zzb implements zzq {
    public LocationStatusCallbackStub() {
        super("com.google.android.gms.location.internal.ILocationStatusCallback");
    }

    @Override
    public final boolean zza(int what, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Unparcels a Status and then a Location from the same parcel, in that order, and passes
        // both to zzb. Every other code returns false.
        if (what == 1) {
            zzb((Status) zzc.zza(data, Status.CREATOR), (Location) zzc.zza(data, Location.CREATOR));
            return true;
        }

        return false;
    }
}
