/*
 * A single-method interface, so a lambda can serve as a source.
 */
package app.core

/** Finds the stop a driver should go to next on the active route. */
fun interface NextStopSource {
    fun findNextStop(): NextStopResult
}
