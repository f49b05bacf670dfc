/*
 * Channel queue node that pairs a token with a suspended continuation. A successful tryResumeSend
 * reserves the resume and onClosed completes it. completeResumeReceive instead resumes the waiter
 * with the closed channel's send exception. The token is what asCloseResult returns.
 */
package app.core;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public class CancellableResumeNode extends PendingSend {
    public final Object token;
    public final CancellableContinuation continuation;

    public CancellableResumeNode(Object obj, CancellableContinuation cancellableContinuation) {
        this.token = obj;
        this.continuation = cancellableContinuation;
    }

    @Override
    public SymbolToken tryResumeSend(LockFreeLinkedListNode.b op) {
        // tryResume returns null when the continuation was already resumed or cancelled, and this
        // method then returns null too. Otherwise the shared RESUME_TOKEN signals that the resume
        // was reserved.
        if (this.continuation.tryResume(Unit.INSTANCE, null) == null) {
            return null;
        }
        return ResumeTokens.RESUME_TOKEN;
    }

    @Override
    public String toString() {
        return DebugStrings.classSimpleName(this) + '@' + DebugStrings.hexAddress(this) + '(' + asCloseResult() + ')';
    }

    @Override
    public void onClosed() {
        // completeResume finishes a resume that an earlier non-null tryResumeSend reserved.
        this.continuation.completeResume(ResumeTokens.RESUME_TOKEN);
    }

    @Override
    public void completeResumeReceive(ClosedChannel closedChannel) {
        Continuation continuation = this.continuation;
        Throwable sendException = closedChannel.getSendException();
        Result.Companion companion = Result.Companion;
        // The waiting sender resumes with a failure, so it throws the closed channel's send
        // exception.
        continuation.resumeWith(Result.b(FailureResults.createFailure(sendException)));
    }

    @Override
    public Object asCloseResult() {
        return this.token;
    }
}
