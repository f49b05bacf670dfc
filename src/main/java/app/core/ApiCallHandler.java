/*
 * Abstract base whose subclasses supply how to execute against a request, notify a listener,
 * record an exception and record a failed Status; the constructor's int is kept as statusCode.
 */
package app.core;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.zaad;
import com.google.android.gms.common.api.internal.zabq;

public abstract class ApiCallHandler {
    public final int statusCode;

    public abstract void doExecute(zabq request) throws DeadObjectException;

    public abstract void notifyListener(zaad result, boolean status);

    public abstract void setException(Exception result);

    public abstract void setFailedResult(Status status);

    public ApiCallHandler(int statues) {
        this.statusCode = statues;
    }

    public static Status fromRemoteException(RemoteException remoteException) {
        String simpleName = remoteException.getClass().getSimpleName();
        String localizedMessage = remoteException.getLocalizedMessage();
        StringBuilder sb = new StringBuilder();
        sb.append(simpleName);
        sb.append(": ");
        sb.append(localizedMessage);
        // Always code 19, with text of simple class name, colon, space, message; a
        // DeadObjectException without message gives "DeadObjectException: null".
        return new Status(19, sb.toString());
    }
}
