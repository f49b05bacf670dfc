/*
 * Three kinds of API failure, each with a code string equal to its constant name.
 */
package com.garnofen.drive.mpp.api.call;

public enum ApiErrorType {

    NETWORK("NETWORK"),

    SERIALIZATION("SERIALIZATION"),

    BAD_RESPONSE_CODE("BAD_RESPONSE_CODE");

    private final String code;

    ApiErrorType(String s) {
        this.code = s;
    }

    public final String getCode() {
        return this.code;
    }
}
