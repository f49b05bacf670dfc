/*
 * Reasons a task can be rejected, each carrying an API code string identical to its constant name.
 */
package com.garnofen.drive.mpp.entity.manifest.model.itinerary.error;

public enum RoTaskRejectionReason {
    START_TIME_END_TIME_INCOMPATIBLE("START_TIME_END_TIME_INCOMPATIBLE"),
    END_TIME_TOO_EARLY("END_TIME_TOO_EARLY");

    private final String apiCode;

    RoTaskRejectionReason(String apiCode) {
        this.apiCode = apiCode;
    }

    public final String getApiCode() {
        return this.apiCode;
    }
}
