/*
 * One call that frees a component's subscriptions and pending work.
 */
package app.core

/**
 * A component that releases its subscriptions and scheduled work when disposed.
 */
interface DisposableComponent {
    fun dispose()
}
