/*
 * Turns a success callback into a cancellation notice: when the observed task succeeds, the stored
 * CancelListener's onCanceled runs, whatever the result value is.
 */
package app.core;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.OnSuccessListener;

/** Calls {@link CancelListener#onCanceled} when a success result arrives. */
public final class CancelOnSuccessListener implements OnSuccessListener {
    public final CancelListener callback;

    public CancelOnSuccessListener(CancellationToken source, CancelListener listener) {
        this.callback = listener;
    }

    @Override
    public final void onSuccess(Object result) {
        callback.onCanceled();
    }
}
