package com.garnofen.drive.lifecycle.login.auth;

/**
 * Three outcomes of a Google sign-in attempt: success, cancelled or failed.
 */
public enum GoogleSignInResultType {
    SUCCESS,

    CANCELLED,

    FAILED
}
