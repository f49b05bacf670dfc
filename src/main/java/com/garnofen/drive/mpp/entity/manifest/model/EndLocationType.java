/*
 * Lists the ways a route may end, each with an API name equal to its constant name and a flag
 * saying whether an end waypoint is expected.
 */
package com.garnofen.drive.mpp.entity.manifest.model;

public enum EndLocationType {
    CHOSEN_WAYPOINT(true),
    ROUND_TRIP(true),
    ANYWHERE(false);

    private final String apiName;
    private final boolean expectWaypoint;

    EndLocationType(boolean expectWaypoint) {
        this.apiName = name();
        this.expectWaypoint = expectWaypoint;
    }

    public final String getApiName() {
        return apiName;
    }

    public final boolean getExpectWaypoint() {
        return expectWaypoint;
    }
}
