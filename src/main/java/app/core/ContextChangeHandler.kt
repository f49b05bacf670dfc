/*
 * Refreshes InstantFormatter's zone and its date label formatter when the app is handed a new
 * context.
 */
package app.core

/**
 * Runs when the app is handed a new context (GlobalAndroidFlow.setContext): the device's time zone
 * may have changed with it, so the clock helpers take it up again. initZone also clears the
 * 24-hour flag, which the caller sets from the new context right after.
 */
object ContextChangeHandler {
    fun onContextChanged() {
        // Must run before the formatter is rebuilt below; in the other order the new formatter
        // would keep the old zone.
        InstantFormatter.initZone()
        // The label formatter keeps the zone it was built with.
        InstantFormatter.dateLabelFormatter = InstantFormatter.createDateLabelFormatter()
    }
}
