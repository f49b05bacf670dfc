/*
 * poll returns a nullable item, so callers must handle a null result.
 */
package app.core

/**
 * A first-in first-out queue that can be iterated from head to tail.
 */
interface Queue2<T> : Iterable<T> {
    fun isEmpty(): Boolean

    fun offer(item: T)

    fun poll(): T?
}
