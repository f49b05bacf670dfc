/*
 * A fun interface, so a lambda that returns the text can stand for it.
 */
package app.core

/**
 * The name that a manifest's new start activity is shown under (StartActivityManager reads it when
 * it makes one; the platform gives its "Start" label).
 */
fun interface PermissionChecker {
    fun get(): String
}
