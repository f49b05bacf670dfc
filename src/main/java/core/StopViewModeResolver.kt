/*
 * A fun interface, so a lambda taking the stop can be passed wherever one is needed.
 */
package core

import app.core.Stop

/**
 * Takes the stop that the builder has just made from a place suggestion (the route status page
 * shows it as the latest stop).
 */
fun interface StopViewModeResolver {
    fun resolve(stop: Stop)
}
