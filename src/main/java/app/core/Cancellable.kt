/*
 * Anything holding work or resources that a single cancel call releases.
 */
package app.core

/**
 * Something that holds work or resources until it is cancelled.
 */
interface Cancellable {
    fun cancel()
}
