/*
 * Tracks a manifest through new, started and finished; each check matches one value only.
 */
package com.garnofen.drive.mpp.entity.manifest.model;

public enum ManifestStatus {
    NEW, STARTED, FINISHED;

    public final boolean isFinished() {
        return this == FINISHED;
    }

    public final boolean isStarted() {
        return this == STARTED;
    }
}
