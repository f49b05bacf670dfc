/*
 * Lets owners release watchers and listeners through one finish call.
 */
package app.core

/**
 * Something to wind up when its owner's lifecycle ends.
 */
interface Finishable {
    fun finish()
}
