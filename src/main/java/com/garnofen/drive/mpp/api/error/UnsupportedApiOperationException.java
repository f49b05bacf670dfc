/*
 * Error with the fixed type label UnsupportedApiOperation, plus a caller-given message and error
 * code.
 */
package com.garnofen.drive.mpp.api.error;

import com.garnofen.drive.mpp.util.error.GarnoFenException;

public class UnsupportedApiOperationException extends GarnoFenException {
    public UnsupportedApiOperationException(String msg, String errCode) {
        super("UnsupportedApiOperation", msg, errCode);
    }
}
