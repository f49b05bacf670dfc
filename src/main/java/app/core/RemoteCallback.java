package app.core;

import android.os.IInterface;

/**
 * Extends IInterface, so implementations can be exposed through Binder.
 */
public interface RemoteCallback extends IInterface {
    boolean onResult(Response response);
}
