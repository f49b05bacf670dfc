/*
 * The calls carry no stop id or value, so the presenter keeps track of the current stop itself.
 */
package app.core

/**
 * What the navigation overlay's buttons ask its presenter for: finish the stop being driven to,
 * go back to the app; and a reset of what the overlay shows.
 */
interface OverlayPresenter {
    fun onFinishStop()

    fun onOpenInApp()

    fun onReset()
}
