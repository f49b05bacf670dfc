/*
 * Each scene calls the method for its step: email, existing password, new password, profile names,
 * or forgotten password.
 */
package app.core

/**
 * What the login scenes ask of the login flow (LoginFlowController implements it).
 */
interface LoginFlowActions {
    fun onForgotPasswordClicked()

    fun submitEmailAddress(emailAddress: CharSequence)

    fun submitExistingAccountPassword(passwordText: String)

    fun setNewPassword(password: String)

    fun submitCreateAccountProfile(lastName: String, firstName: String)
}
