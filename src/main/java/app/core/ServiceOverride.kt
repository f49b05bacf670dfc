/*
 * overrides selects the classes to replace, and provide returns the replacement or null.
 */
package app.core

/**
 * Replaces API services for the classes that it overrides, such as the mock layer's.
 */
interface ServiceOverride {
    fun overrides(c: Class<*>): Boolean
    fun <S> provide(c: Class<S>): S?
}
