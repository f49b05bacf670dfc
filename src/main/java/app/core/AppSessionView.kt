/*
 * Holds the last user session it was shown.
 */
package app.core

/**
 * The view of the app session start: it holds the user session that the init presenter shows it,
 * before the ready state is emitted.
 */
class AppSessionView {
    /**
     * Volatile, so a read on another thread sees the latest value; it stays null until showSession
     * runs.
     */
    @Volatile
    var session: UserSession? = null
        private set

    fun showSession(userSession: UserSession) {
        session = userSession
    }
}
