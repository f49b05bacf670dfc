/*
 * The implementer receives the UserSession that the sign-in produced.
 */
package app.core

/**
 * Told when a sign-in has given the driver a session.
 */
interface LoginNavigator {
    fun onAuthorized(session: UserSession)
}
