package app.core;

import androidx.arch.core.util.Function;
import androidx.camera.core.impl.utils.futures.AsyncFunction;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.util.Preconditions;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Wraps a ListenableResult. Only the no-arg form gets a completer, so setResult and setFailure on
 * a wrapped delegate always return false.
 */
public class ChainedFuture implements ListenableFuture {

    public final ListenableFuture delegate;
    public CallbackToFutureAdapter.Completer completer;

    public ChainedFuture() {
        this.delegate = CallbackToFutureAdapter.getFuture(new CallbackToFutureAdapter.Resolver() {
            @Override
            public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
                // The completer may be attached only once. A second attach fails this state check.
                Preconditions.checkState(ChainedFuture.this.completer == null, "The result can only set once!");
                ChainedFuture.this.completer = completer;
                // This string only labels the future and is never used as its value.
                return "FutureChain[" + ChainedFuture.this + "]";
            }
        });
    }

    public ChainedFuture(ListenableFuture delegate) {
        this.delegate = (ListenableFuture) Preconditions.checkNotNull(delegate);
    }

    public static ChainedFuture from(ListenableFuture future) {
        // Reuses an existing ChainedFuture instead of wrapping it again.
        return future instanceof ChainedFuture ? (ChainedFuture) future : new ChainedFuture(future);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        this.delegate.addListener(listener, executor);
    }

    /**
     * Returns false when no completer exists. Otherwise it returns whatever the completer reports,
     * which is false if the future has already finished.
     */
    boolean setResult(Object result) {
        CallbackToFutureAdapter.Completer completer = this.completer;
        if (completer != null) {
            return completer.set(result);
        }
        return false;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return this.delegate.cancel(mayInterruptIfRunning);
    }

    boolean setFailure(Throwable t) {
        CallbackToFutureAdapter.Completer completer = this.completer;
        if (completer != null) {
            return completer.setException(t);
        }
        return false;
    }

    public final ChainedFuture transform(Function function, Executor executor) {
        // The cast assumes FutureTransforms returns a ChainedFuture.
        return (ChainedFuture) Futures.transform(this, function, executor);
    }

    public final ChainedFuture transformAsync(AsyncFunction function, Executor executor) {
        return (ChainedFuture) Futures.transformAsync(this, function, executor);
    }

    @Override
    public boolean isCancelled() {
        return this.delegate.isCancelled();
    }

    @Override
    public boolean isDone() {
        return this.delegate.isDone();
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return this.delegate.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.delegate.get(timeout, unit);
    }
}
