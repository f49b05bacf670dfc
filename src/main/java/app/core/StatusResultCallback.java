package app.core;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

public final class StatusResultCallback implements ResultWaiter2.ResultCallback {
    public final ResultConversions.ResultMapper callback;
    public final ResultWaiter2 client;
    public final ErrorHandler listener;
    public final Callback2 taskSource;

    public StatusResultCallback(ResultWaiter2 finishResultClient, Callback2 taskSource, ResultConversions.ResultMapper callback, ErrorHandler errorListener) {
        this.client = finishResultClient;
        this.taskSource = taskSource;
        this.callback = callback;
        this.listener = errorListener;
    }

    /**
     * When status.l() holds, the result is read with a zero timeout, so it has to be ready
     * already. Otherwise the task fails with an exception built from the status.
     */
    @Override
    public final void onResult(Status status) {
        if(status.l()) {
            ResultWaiter2 waiter = this.client;
            this.taskSource.setResult(this.callback.map(waiter.awaitResult(0L, TimeUnit.MILLISECONDS)));
        } else {
            this.taskSource.setException(ApiErrors.fromStatus(status));
        }
    }
}
