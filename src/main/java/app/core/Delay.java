/*
 * Suspends a coroutine for a given number of milliseconds. delay wraps the caller's continuation
 * in a cancellable continuation and asks a Delay scheduler to resume it later. The scheduler comes
 * from the context's dispatcher, or the default one is used. delay returns either the suspension
 * marker or Unit when no suspension took place.
 */
package app.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.DefaultExecutorKt;

public abstract class Delay {
   /**
    * The continuation interceptor acts as the scheduler only if it implements kotlinx Delay;
    * otherwise the shared default delay is used.
    */
   public static final kotlinx.coroutines.Delay delayProviderOf(CoroutineContext context) {
      CoroutineContext.Element element = context.get(ContinuationInterceptor.Key);
      kotlinx.coroutines.Delay scheduler;
      if (element instanceof kotlinx.coroutines.Delay) {
         scheduler = (kotlinx.coroutines.Delay) element;
      } else {
         scheduler = null;
      }
      return scheduler == null ? DefaultExecutorKt.getDefaultDelay() : scheduler;
   }

   public static final Object delay(long timeMillis, Continuation continuation) {
      // A zero or negative wait returns Unit at once and never touches the scheduler; delay(0) is
      // one example.
      if (timeMillis <= 0L) {
         return Unit.INSTANCE;
      }
      CancellableContinuationImpl cont = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
      cont.initCancellability();
      // Long.MAX_VALUE means wait forever, so nothing is scheduled
      if (timeMillis < Long.MAX_VALUE) {
         delayProviderOf(cont.getContext()).scheduleResumeAfterDelay(timeMillis, cont);
      }
      // While waiting, getResult returns the suspension marker, and that marker is passed up so
      // that the caller suspends.
      Object result = cont.getResult();
      if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         DebugProbesKt.probeCoroutineSuspended(continuation);
      }
      if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }
}
