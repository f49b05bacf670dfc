/*
 * Completes a task from a pending result's status. On success it takes the result, converts it and
 * sets it on the task; otherwise it sets an exception built from the status.
 */
package app.core;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.common.internal.zas;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.TimeUnit;

public final class StatusResultCallback implements PendingResult.StatusListener {
    public final PendingResultUtil.ResultConverter callback;
    public final PendingResult client;
    public final zas listener;
    public final TaskCompletionSource taskSource;

    public StatusResultCallback(PendingResult finishResultClient, TaskCompletionSource taskSource, PendingResultUtil.ResultConverter callback, zas errorListener) {
        this.client = finishResultClient;
        this.taskSource = taskSource;
        this.callback = callback;
        this.listener = errorListener;
    }

    @Override
    public final void onComplete(Status status) {
        if(status.isSuccess()) {
            PendingResult waiter = this.client;
            // Awaits with a zero timeout; the converter's output, not the raw result, becomes the
            // task's result.
            this.taskSource.setResult(this.callback.convert(waiter.await(0L, TimeUnit.MILLISECONDS)));
        } else {
            this.taskSource.setException(ApiExceptionUtil.fromStatus(status));
        }
    }
}
