/*
 * Classifies a time constraint's state; the three PERFORMED_ values report performed, and the
 * other four values do not.
 */
package com.garnofen.drive.mpp.entity.manifest.model.eta;

public enum TimeConstraintStatus {
    NOT_READY_YET(false),
    READY(false),
    DANGER(false),
    OVERDUE(false),
    PERFORMED_EARLY(true),
    PERFORMED_LATE(true),
    PERFORMED_ON_TIME(true);

    TimeConstraintStatus(boolean isPerformed) {
        this.isPerformed = isPerformed;
    }

    private final boolean isPerformed;

    public final boolean isPerformed() {
        return isPerformed;
    }
}
