/*
 * Gives each status an API code string and an alive flag: PENDING and IN_PROGRESS are alive, while
 * FINISHED and CANCELLED are not.
 */
package com.garnofen.drive.mpp.entity.manifest.model;

public enum MaStatusCode {
    PENDING("PENDING", true),
    IN_PROGRESS("IN_PROGRESS", true),
    FINISHED("FINISHED", false),
    CANCELLED("CANCELLED", false);

    private final String apiCode;
    private final boolean isAlive;

    MaStatusCode(String apiCode, boolean isAlive) {
        this.apiCode = apiCode;
        this.isAlive = isAlive;
    }

    public final String getApiCode() {
        return this.apiCode;
    }

    public final boolean isAlive() {
        return this.isAlive;
    }
}
