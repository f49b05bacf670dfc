/*
 * Sealed event type with one subtype, DefaultState, compared by identity.
 */
package app.core

sealed class Event {
    class DefaultState : Event()
}
