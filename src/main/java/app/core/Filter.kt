/*
 * Sealed filter base: subclasses test a Criteria and produce an untyped result from it.
 */
package app.core

sealed class Filter {
    abstract fun matches(criteria: Criteria): Boolean
    abstract fun apply(criteria: Criteria): Any?
}
