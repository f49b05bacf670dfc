package app.core;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

/**
 * Availability changes are ignored. Only location results are forwarded.
 */
public final class LocationUpdateCallback extends LocationCallbackBase {
    public final CancelListener cancellationCallback;
    public final ResponseHandler resultCallback;

    public LocationUpdateCallback(LocationClient client, ResponseHandler responseHandler, CancelListener cancelListener) {
        super();
        this.resultCallback = responseHandler;
        this.cancellationCallback = cancelListener;
    }

    @Override
    public final void onLocationAvailability(LocationAvailability locationAvailability) {
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        try {
            Status status = Status.i;
            // A RemoteException is rethrown unchecked, so onCanceled is skipped when delivery
            // fails.
            this.resultCallback.deliverResult(status, locationResult.c());
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        // Runs after every delivered result, not only on cancellation.
        this.cancellationCallback.onCanceled();
    }
}
