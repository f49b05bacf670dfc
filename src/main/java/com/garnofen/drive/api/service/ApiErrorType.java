/*
 * Classifies API failures into four kinds: network, internal, user and auth.
 */
package com.garnofen.drive.api.service;

public enum ApiErrorType {
    NETWORK,
    INTERNAL,
    USER,
    AUTH,
}
