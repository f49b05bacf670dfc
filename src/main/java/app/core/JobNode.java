/*
 * Abstract linked-list node bound to one JobSupport. dispose hands the node back to its job. As a
 * JobState, it always reports itself active and has no list of its own.
 */
package app.core;

import kotlinx.coroutines.JobSupport;

public abstract class JobNode extends LinkedNode implements Disposer, JobState {
    public JobSupport job;

    public final JobSupport getJob() {
        JobSupport jobSupport = this.job;
        if (jobSupport != null) {
            return jobSupport;
        }
        return null;
    }

    @Override
    public void dispose() {
        // setJob must have been called first. The node passes itself to the job's I0.
        getJob().I0(this);
    }

    @Override
    public JobNodeList getList() {
        return null;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    public final void setJob(JobSupport job) {
        this.job = job;
    }

    @Override
    public String toString() {
        // Formats as class name and hex address, then the job's address, for example
        // Foo@1a2b[job@3c4d].
        return DebugNames.classSimpleName(this) + "@" + DebugNames.hexAddress(this) + "[job@" + DebugNames.hexAddress(getJob()) + "]";
    }
}
