/*
 * Core operations over a millisecond count. rawValue, toMillis and compare all derive from
 * longValue, so an implementation needs only that and the arithmetic.
 */
package app.core

/**
 * A span of time measured in milliseconds, whatever implementation holds it.
 */
interface Duration2 {
    fun longValue(): Long

    fun seconds(): Long

    fun isNegative(): Boolean

    operator fun plus(other: Duration2): Duration2

    operator fun minus(other: Duration2): Duration2

    val rawValue: Long get() = longValue()

    fun toMillis(): Long = longValue()

    fun compare(other: Duration2): Int = longValue().compareTo(other.longValue())
}
