/*
 * One method that a bound object implements to release its host.
 */
package app.core

/**
 * Something bound to a host (a view, a service) that lets go of it when detached.
 */
interface Detachable {
    fun onDetach()
}
