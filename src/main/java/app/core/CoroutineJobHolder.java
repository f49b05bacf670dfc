/*
 * Ties a coroutine to a Compose remember lifecycle. When the holder is remembered it launches the
 * block in a scope built from the given context. When it is forgotten or abandoned it cancels that
 * job and clears the reference, so at most one job is held at a time.
 */
package app.core;

import androidx.compose.runtime.RememberObserver;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

public final class CoroutineJobHolder implements RememberObserver {
   public final Function2 block;
   public Job job;
   public final CoroutineScope scope;

   public CoroutineJobHolder(CoroutineContext context, Function2 block) {
      this.block = block;
      this.scope = CoroutineScopeKt.CoroutineScope(context);
   }

   @Override
   public void onAbandoned() {
      Job oldJob = this.job;
      if (oldJob != null) {
         oldJob.cancel(null);
      }

      this.job = null;
   }

   @Override
   public void onRemembered() {
      Job oldJob = this.job;
      // A job still running from an earlier remember is cancelled with a message before the
      // replacement is launched.
      if (oldJob != null) {
         JobKt.cancel(oldJob, "Old job was still running!", null);
      }

      CoroutineScope launchScope = this.scope;
      // EmptyCoroutineContext adds nothing, so the job runs in the scope's own context, and
      // CoroutineStart.DEFAULT schedules it immediately.
      this.job = BuildersKt.launch(launchScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, this.block);
   }

   @Override
   public void onForgotten() {
      Job oldJob = this.job;
      if (oldJob != null) {
         oldJob.cancel(null);
      }

      this.job = null;
   }
}
