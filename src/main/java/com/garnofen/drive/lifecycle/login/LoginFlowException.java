package com.garnofen.drive.lifecycle.login;

/**
 * Unchecked exception for login-flow failures; as an IllegalStateException it needs no throws
 * clause.
 */
public final class LoginFlowException extends IllegalStateException {
    public LoginFlowException(String message) {
        super(message);
    }
}
