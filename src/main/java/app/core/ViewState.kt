/*
 * Holds the four start-screen fields, and the factories fix which combinations are built.
 */
package app.core

/**
 * The app-session start screen's state (AppSessionInitPresenter): loading at first, then either
 * ready with the user session or failed with the error and a message to show.
 */
data class ViewState(
    val isLoading: Boolean,
    val session: UserSession?,
    val error: Throwable?,
    val message: String?,
) {
    companion object {
        /**
         * initial is the only factory that sets isLoading to true.
         */
        @JvmStatic
        fun initial(): ViewState = ViewState(true, null, null, null)

        @JvmStatic
        fun ready(session: UserSession): ViewState = ViewState(false, session, null, null)

        /**
         * Unlike ready, an error state may still carry a session, which may also be null.
         */
        @JvmStatic
        fun error(error: Throwable, message: String?, session: UserSession?): ViewState =
            ViewState(false, session, error, message)
    }
}
