/*
 * One-shot latch released either by an error, as a Consumer, or by completion, as an Action. A
 * waiting thread calls await and then reads error, which stays null after normal completion.
 */
package app.core;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.CountDownLatch;

public final class BlockingErrorLatch extends CountDownLatch implements Consumer, Action {
    public Throwable error;

    @Override
    public void accept(Object obj) {
        setError((Throwable) obj);
    }

    public BlockingErrorLatch() {
        super(1);
    }

    public void setError(Throwable th) {
        this.error = th;
        // The error is written before countDown, so it is visible once await returns.
        countDown();
    }

    @Override
    public void run() {
        countDown();
    }
}
