package app.core;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * Holds at most one job, launched from block in a scope this object owns.
 */
public final class CoroutineJobHolder implements CoroutineLifecycle {
   public final Function2 block;
   public Job job;
   public final CoroutineScope scope;

   public CoroutineJobHolder(CoroutineContext context, Function2 block) {
      this.block = block;
      this.scope = CoroutineScope3.create(context);
   }

   @Override
   public void cancelJob() {
      // With no job this does nothing, and job is left null either way.
      Job oldJob = this.job;
      if (oldJob != null) {
         Job.DefaultImpls.cancel$default(oldJob, null, 1, null);
      }

      this.job = null;
   }

   @Override
   public void startJob() {
      Job oldJob = this.job;
      if (oldJob != null) {
         // A job still running is cancelled with a message before replacement, so only the newest
         // job stays referenced.
         AtomicDispatcher.cancelWithMessage$default(oldJob, "Old job was still running!", null, 2, null);
      }

      CoroutineScope launchScope = this.scope;
      this.job = CoroutineLauncher2.launch$default(launchScope, null, null, this.block, 3, null);
   }

   @Override
   public void stopJob() {
      Job oldJob = this.job;
      if (oldJob != null) {
         Job.DefaultImpls.cancel$default(oldJob, null, 1, null);
      }

      this.job = null;
   }
}
