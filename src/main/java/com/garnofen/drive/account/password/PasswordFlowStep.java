/*
 * Three steps of a password flow, with ordinals following the declaration order.
 */
package com.garnofen.drive.account.password;

public enum PasswordFlowStep {
    INIT,
    VERIFICATION_CODE,
    UPDATE_PASSWORD
}
