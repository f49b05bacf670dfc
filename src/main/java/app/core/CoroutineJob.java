/*
 * Producer coroutine tied to a channel: normal completion closes the channel without a cause, and
 * cancellation closes it with the cancellation cause.
 */
package app.core;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelCoroutine;
import kotlinx.coroutines.channels.ProducerScope;

public final class CoroutineJob extends ChannelCoroutine implements ProducerScope {
    public CoroutineJob(CoroutineContext coroutineContext, Channel channel) {
        super(coroutineContext, channel, true, true);
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }

    @Override
    public void onCancelled(Throwable th, boolean z) {
        // If close returns false (the channel was already closed) and the cause was not handled
        // elsewhere (z false), the cause goes to the context's exception handler.
        if (!getChannel().close(th) && !z) {
            CoroutineExceptionHandlerKt.handleCoroutineException(getContext(), th);
        }
    }

    @Override
    public void onCompleted(Object obj) {
        completeChannel((Unit) obj);
    }

    public void completeChannel(Unit unit) {
        getChannel().close(null);
    }
}
