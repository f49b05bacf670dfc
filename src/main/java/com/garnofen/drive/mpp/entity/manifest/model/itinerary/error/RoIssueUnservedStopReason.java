/*
 * Reasons a stop may be left unserved: unknown, unreachable, or skipped.
 */
package com.garnofen.drive.mpp.entity.manifest.model.itinerary.error;

public enum RoIssueUnservedStopReason {
    UNKNOWN,
    UNREACHABLE_LOCATION,
    SKIPPED
}
