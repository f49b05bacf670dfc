package app.core;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

/**
 * A coroutine whose end also closes its channel.
 */
public final class CoroutineJob extends CoroutineBase implements ChannelScope {
    public CoroutineJob(CoroutineContext coroutineContext, ChannelBuffer channel) {
        super(coroutineContext, channel, true, true);
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }

    @Override
    public void onCancelled(Throwable th, boolean z) {
        if (!getChannel().close(th) && !z) {
            CoroutineExceptions.handle(getContext(), th);
        }
    }

    @Override
    public void onCompleted(Object obj) {
        completeChannel((Unit) obj);
    }

    public void completeChannel(Unit unit) {
        ChannelSink.DefaultImpls.close$default(getChannel(), null, 1, null);
    }
}
