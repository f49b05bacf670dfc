/*
 * Four stages of the forgot-password flow: loading, email choice, code check, new password.
 */
package com.garnofen.drive.lifecycle.login.forgotpassword;

public enum ForgotPasswordScene {
    LOADING,
    SELECT_EMAIL,
    VERIFY_CODE,
    UPDATE_PASSWORD
}
