package core

/**
 * Asks the driver for feedback on a finished route, at most once per route.
 */
interface RouteFeedbackLauncher {
    /** Shows the feedback dialog if it is due; [onDismiss] runs when the dialog closes. */
    fun requestFeedbackDialog(onDismiss: () -> Unit)

    /** The route's screen is gone; no dialog is wanted any more. */
    fun markDismissed()
}
