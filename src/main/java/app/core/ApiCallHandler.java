package app.core;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class ApiCallHandler {
    public final int statusCode;

    public abstract void doExecute(ApiRequest request) throws DeadObjectException;

    public abstract void notifyListener(ResultHolder result, boolean status);

    public abstract void setException(Exception result);

    public abstract void setFailedResult(Status status);

    public ApiCallHandler(int statues) {
        this.statusCode = statues;
    }

    /**
     * Remote failures map to status code 19, with the exception class name and message in the
     * text.
     */
    public static Status fromRemoteException(RemoteException remoteException) {
        String simpleName = remoteException.getClass().getSimpleName();
        String localizedMessage = remoteException.getLocalizedMessage();
        StringBuilder sb = new StringBuilder();
        sb.append(simpleName);
        sb.append(": ");
        sb.append(localizedMessage);
        return new Status(19, sb.toString());
    }
}
