/*
 * Both functions build the same Pair, and @JvmStatic makes them static methods for Java callers.
 */
package app.core

/**
 * Builds Kotlin pairs, e.g. the key-value entries of analytics events (Java callers too).
 */
object PairFactory {
    @JvmStatic
    fun <A, B> of(first: A, second: B): Pair<A, B> = Pair(first, second)

    @JvmStatic
    fun <A, B> create(first: A, second: B): Pair<A, B> = Pair(first, second)
}
