/*
 * Stages of a task's lifecycle; TRIGGERED, CREATED and PROGRESS_REPORT count as in progress, while
 * FINISHED and ERROR do not.
 */
package com.garnofen.drive.mpp.entity.manifest.optimisation;

public enum RoTaskEventType {
    TRIGGERED(true),
    CREATED(true),
    PROGRESS_REPORT(true),
    FINISHED(false),
    ERROR(false);

    private final boolean isInProgress;

    RoTaskEventType(boolean isInProgress) {
        this.isInProgress = isInProgress;
    }

    public final boolean isInProgress() {
        return this.isInProgress;
    }
}
