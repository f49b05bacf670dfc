/*
 * Reads the mock switch from a JVM system property.
 */
package app.core

/**
 * Build-flavour switch for the mock API clients. Off, as in a release build, unless the system
 * property "garnofen.mock" is set to "true".
 */
object MockConfig {
    const val PROPERTY = "garnofen.mock"

    /**
     * Read again on every access; an unset property, or any value other than "true" in any case,
     * means off.
     */
    val isMock: Boolean
        get() = java.lang.Boolean.getBoolean(PROPERTY)

    fun useMock(): Boolean = isMock
}
