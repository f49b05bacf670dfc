/*
 * Connection callback that turns a status code into a failure report for subclasses. Code 0 fails
 * only when canResolve returns false, with code 8 and no intent. Any other code fails with that
 * code and the pending intent taken from extras. Each failure first moves the client to state 1.
 */
package app.core;

import android.app.PendingIntent;
import android.os.Bundle;

public abstract class ResultCallback2 extends ResultCallbackBase {
    public final ApiClient client;
    public final Bundle extras;
    public final int statusCode;

    public ResultCallback2(ApiClient client, int statusCode, Bundle extras) {
        super(client, Boolean.TRUE);
        this.client = client;
        this.statusCode = statusCode;
        this.extras = extras;
    }

    public abstract boolean canResolve();

    @Override
    public final void onResult(Object result) {
        PendingIntent pendingIntent = null;
        int code = this.statusCode;
        if (code == 0) {
            if (!this.canResolve()) {
                ApiClient.updateState(this.client, 1, null);
                ConnectionResult failure = new ConnectionResult(8, null);
                this.onFailure(failure);
            }
        } else {
            ApiClient.updateState(this.client, 1, null);
            if (this.extras != null) {
                Bundle extras = this.extras;
                // Read under the key "pendingIntent"; when extras or that key is missing, the
                // intent stays null.
                pendingIntent = (PendingIntent) extras.getParcelable("pendingIntent");
            }

            ConnectionResult failure = new ConnectionResult(this.statusCode, pendingIntent);
            this.onFailure(failure);
        }
    }

    public abstract void onFailure(ConnectionResult result);

    @Override
    public final void onFinished() {
    }
}
