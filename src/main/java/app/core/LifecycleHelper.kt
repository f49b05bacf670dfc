package app.core

/**
 * The activity's lifecycle listeners (told start, stop and destroy): the listener set kept in
 * LifecycleListenerSet.
 */
typealias LifecycleHelper = LifecycleListenerSet
