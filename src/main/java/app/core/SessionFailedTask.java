/*
 * ListenerTask that, when executed, calls notifySessionFailed on the AssetModuleService reached
 * through the given asset pack service, for the stored session id, with a SessionCallback built
 * from that service and the listener.
 */
package app.core;

import android.os.RemoteException;

public final class SessionFailedTask extends ListenerTask {
    public final com.google.android.play.core.assetpacks.a assetPackService;
    public final int sessionId;
    public final TaskSource listener;

    public SessionFailedTask(com.google.android.play.core.assetpacks.a assetPackService, TaskSource taskListener, int sessionId, TaskSource listener) {
        super(taskListener);
        this.assetPackService = assetPackService;
        this.sessionId = sessionId;
        this.listener = listener;
    }

    @Override
    public final void execute() {
        try {
            ((AssetModuleService) com.google.android.play.core.assetpacks.a.r(assetPackService).e()).notifySessionFailed(com.google.android.play.core.assetpacks.a.t(assetPackService), com.google.android.play.core.assetpacks.a.p(this.sessionId), com.google.android.play.core.assetpacks.a.n(), new SessionCallback(assetPackService, listener));
        } catch (RemoteException remoteException) {
            // A RemoteException is caught and handed, labelled notifySessionFailed, to an object
            // from the asset pack class instead of propagating.
            com.google.android.play.core.assetpacks.a.q().c(remoteException, "notifySessionFailed");
        }
    }
}
