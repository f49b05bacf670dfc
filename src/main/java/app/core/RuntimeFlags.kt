/*
 * The property is read again at each access, and case is ignored, so "TRUE" also turns the flag
 * on.
 */
package app.core

/**
 * Flags of the running process. An end-to-end test run is off, as in a release build, unless the
 * system property "garnofen.e2e" is set to "true".
 */
object RuntimeFlags {
    val isE2eTestRun: Boolean
        get() = java.lang.Boolean.getBoolean("garnofen.e2e")
}
