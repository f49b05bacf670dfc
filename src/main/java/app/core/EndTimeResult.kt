package app.core

/**
 * A picker's result that may be empty (of/empty, .value): the same class as OptionalValue.
 */
typealias EndTimeResult<T> = OptionalValue<T>

/** Nothing picked yet. */
fun <T> OptionalValue.Companion.initial(): OptionalValue<T> = OptionalValue.empty()
