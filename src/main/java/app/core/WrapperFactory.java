/*
 * Creates a SupervisorJob with the given job as its parent. wrap$default substitutes a null parent
 * when bit 0 of mask is set.
 */
package app.core;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

public abstract class WrapperFactory {
    public static final CompletableJob wrap(Job job) {
        return SupervisorKt.SupervisorJob(job);
    }

    // Kotlin default parameter emulation
    public static CompletableJob wrap$default(Job job, int mask, Object objThis) {
        if ((mask & 1) != 0) {
            job = null;
        }
        return wrap(job);
    }
}
