package app.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt__IntrinsicsJvmKt;

public abstract class Delay {
   public static final DelayScheduler delayProviderOf(CoroutineContext context) {
      CoroutineContext.Element element = context.get(ContinuationDispatcher.KEY);
      DelayScheduler scheduler;
      if (element instanceof DelayScheduler) {
         scheduler = (DelayScheduler) element;
      } else {
         scheduler = null;
      }
      // Falls back to the default scheduler when the context has no dispatcher or the dispatcher
      // cannot schedule delays.
      return scheduler == null ? DelayDefaults.getDefault() : scheduler;
   }

   public static final Object delay(long timeMillis, Continuation continuation) {
      // Zero or negative delays return at once without suspending.
      if (timeMillis <= 0L) {
         return Unit.INSTANCE;
      }
      SuspendedContinuation cont = new SuspendedContinuation(IntrinsicsKt__IntrinsicsJvmKt.intercepted(continuation), 1);
      cont.initCancellability();
      // Long.MAX_VALUE means wait forever, so nothing is scheduled
      if (timeMillis < Long.MAX_VALUE) {
         delayProviderOf(cont.getContext()).scheduleResumeAfterDelay(timeMillis, cont);
      }
      // The suspended marker means the resume has not happened yet. Probes are told, and the
      // marker goes back to the caller.
      Object result = cont.getResult();
      if (result == CoroutineIntrinsics.getCoroutineSuspended()) {
         CoroutineProbes.onSuspended(continuation);
      }
      if (result == CoroutineIntrinsics.getCoroutineSuspended()) {
         return result;
      }
      return Unit.INSTANCE;
   }
}
