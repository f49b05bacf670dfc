/*
 * Decodes binder calls for the in-app review service callback. Transaction code 2 carries one
 * Bundle, which is passed to zzb; any other code returns false.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.play.core.review.internal.zzb;
import com.google.android.play.core.review.internal.zzc;
import com.google.android.play.core.review.internal.zzh;

public abstract class InAppReviewCallbackStub extends zzb implements zzh {
    public InAppReviewCallbackStub() {
        super("com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback");
    }

    @Override
    public final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 2) {
            this.zzb((Bundle) zzc.zza(data, Bundle.CREATOR));
            // Unlike GmsCallbackStub, nothing is written to reply for this code.
            return true;
        }
        return false;
    }
}
