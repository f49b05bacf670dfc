/*
 * The Granted branch is abstract, holds the session and splits into ExistingUser and NewUser.
 * PasswordRequired holds nothing.
 */
package core

import app.core.UserSession

/**
 * What the server answered to a Google sign-in token: a session for an existing or a new user, or
 * a demand for the account's password.
 */
sealed class AuthResult {

    /**
     * True for both ExistingUser and NewUser, and false for PasswordRequired.
     */
    fun isGranted(): Boolean = this is Granted

    /** The token was accepted and [account] is the stored session. */
    abstract class Granted(private val session: UserSession) : AuthResult() {
        fun account(): UserSession = session

        /** Only an account the token has just created has no country yet. */
        fun isCountrySelectionRequired(): Boolean = this is NewUser
    }

    class ExistingUser(session: UserSession) : Granted(session)

    class NewUser(session: UserSession) : Granted(session)

    /**
     * Has no state and is not a data class, so two instances are equal only if they are the same
     * object.
     */
    class PasswordRequired : AuthResult()
}
