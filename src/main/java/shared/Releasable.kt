/*
 * Declares the single call an owner makes once it is done with the controller.
 */
package shared

/**
 * A page controller that holds subscriptions until its owner releases it.
 */
interface Releasable {
    fun release()
}
