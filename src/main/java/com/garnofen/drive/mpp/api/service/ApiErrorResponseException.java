/*
 * Checked exception carrying a parsed API error body; its message is always the fixed text
 * ApiErrorResponse.
 */
package com.garnofen.drive.mpp.api.service;

import com.garnofen.drive.mpp.api.model.error.ErrorResponseJson;

public final class ApiErrorResponseException extends Exception {
    private final ErrorResponseJson errorResponse;

    public ApiErrorResponseException(ErrorResponseJson errorResponse) {
        super("ApiErrorResponse");
        this.errorResponse = errorResponse;
    }
}
