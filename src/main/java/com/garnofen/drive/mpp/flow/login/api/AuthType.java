/*
 * Sign-in methods: email and password, or a Google account.
 */
package com.garnofen.drive.mpp.flow.login.api;

public enum AuthType {
    EMAIL_PASSWORD, GOOGLE,
}
