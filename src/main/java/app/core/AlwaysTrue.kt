package app.core

/**
 * True for every receiver; a trailing call turns a `when` into an expression, so the compiler
 * checks that it is exhaustive.
 */
fun Any?.alwaysTrue(): Boolean = Predicates.alwaysTrue(this)
