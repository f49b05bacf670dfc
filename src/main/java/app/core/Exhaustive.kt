/*
 * Returns the receiver unchanged; only the compiler's check matters.
 */
package app.core

/**
 * Makes a `when` an expression, so the compiler requires every case of a sealed type or enum.
 */
val <T> T.exhaustive: T
    get() = this

fun <T> T.exhaustive(): T = this
