/*
 * Abstract unchecked exception base that keeps a category code and an error flag alongside the
 * message it passes to RuntimeException.
 */
package com.garnofen.drive.mpp.util.error;

public abstract class GarnoFenException extends RuntimeException {
    private final String categoryCode;
    private final String errorFlag;

    public GarnoFenException(String categoryCode, String errorFlag, String message) {
        super(message);
        this.categoryCode = categoryCode;
        this.errorFlag = errorFlag;
    }
}
