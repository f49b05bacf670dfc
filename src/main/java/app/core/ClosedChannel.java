/*
 * A channel list node that stands for a closed channel. It serves both as a pending send and as a
 * receive result, and carries an optional close cause. Its resume methods succeed at once and do
 * nothing more, so waiters meeting this node go on to read the close exception.
 */
package app.core;

import kotlinx.coroutines.channels.ClosedReceiveChannelException;
import kotlinx.coroutines.channels.ClosedSendChannelException;
import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public final class ClosedChannel extends PendingSend implements ReceiveResult {
    public final Throwable cause;

    public ClosedChannel(Throwable th) {
        super();
        this.cause = th;
    }

    /**
     * Returns the same node, so the caller gets the close marker itself as the result.
     */
    @Override
    public ClosedChannel asCloseResult() {
        return this;
    }

    @Override
    public ClosedChannel asOfferResult() {
        return this;
    }

    @Override
    public void completeResumeReceive(Object value) {
    }

    @Override
    public void completeResumeSend(ClosedChannel closed) {
    }

    /**
     * Always returns RESUME_TOKEN, so a resume attempt against a closed channel never fails.
     */
    @Override
    public ResumeSymbol tryResumeReceive(Object value, LockFreeLinkedListNode.b op) {
        return ResumeTokens.RESUME_TOKEN;
    }

    @Override
    public ResumeSymbol tryResumeSend(LockFreeLinkedListNode.b op) {
        return ResumeTokens.RESUME_TOKEN;
    }

    /**
     * When no cause was recorded, each call creates a new ClosedReceiveChannelException; otherwise
     * the stored cause is returned.
     */
    public final Throwable getReceiveException() {
        Throwable th = this.cause;
        return th == null ? new ClosedReceiveChannelException("Channel was closed") : th;
    }

    public final Throwable getSendException() {
        Throwable th = this.cause;
        return th == null ? new ClosedSendChannelException("Channel was closed") : th;
    }

    @Override
    public String toString() {
        // For example, "Closed@1a2b[null]" when the channel was closed without a cause.
        return "Closed@" + DebugStrings.getHexAddress(this) + "[" + this.cause + "]";
    }

    @Override
    public void onClosed() {
    }
}
