/*
 * Adds one conversion to LoginErrorReporter's reporting: a successful login response goes in, and
 * one UserSession comes out.
 */
package app.core

import com.garnofen.drive.mpp.api.model.LoginResponseJson

/**
 * The login screens' session store: turns the session that a login, sign-up or Google sign-in
 * hands back into the [UserSession] it stands for, and records the logins that failed.
 */
interface SessionStore : LoginErrorReporter {
    fun store(session: LoginResponseJson): UserSession
}
