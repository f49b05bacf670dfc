/*
 * Forwards one location result to a Play services result callback and then reports cancellation.
 * Each onLocationResult sends the last location with a success status to the zzq handler and then
 * calls the cancel listener. Availability changes are ignored.
 */
package app.core;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.location.zzda;
import com.google.android.gms.internal.location.zzq;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public final class LocationUpdateCallback extends LocationCallback {
    public final CancelListener cancellationCallback;
    public final zzq resultCallback;

    public LocationUpdateCallback(zzda client, zzq responseHandler, CancelListener cancelListener) {
        super();
        this.resultCallback = responseHandler;
        this.cancellationCallback = cancelListener;
    }

    /**
     * Availability changes are deliberately not forwarded.
     */
    @Override
    public final void onLocationAvailability(LocationAvailability locationAvailability) {
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        try {
            Status status = Status.RESULT_SUCCESS;
            // Status.RESULT_SUCCESS is paired with the result's last location.
            this.resultCallback.zzb(status, locationResult.getLastLocation());
        } catch (RemoteException e) {
            // The RemoteException is rethrown unchecked, so in that case the cancel listener below
            // is not called.
            throw new RuntimeException(e);
        }
        this.cancellationCallback.onCanceled();
    }
}
