/*
 * Adapts a finish callback to Cancellable.
 */
package app.core

/**
 * The end of the subscription flow's state: cancelling the flow's interactor cancels it, which
 * reports the flow finished (the main session then closes the subscription screens).
 */
class StateStore(private val onFinished: () -> Unit) : Cancellable {
    /**
     * Runs the callback every time it is called, so a second cancel reports the flow finished
     * again.
     */
    override fun cancel() {
        onFinished()
    }
}
