/*
 * session is the current value, and observeSession streams its changes.
 */
package app.core

/**
 * The signed-in driver's session as it stands now, and its changes.
 */
interface SessionManager {
    val session: UserSession

    fun observeSession(): EventStream<UserSession>
}
