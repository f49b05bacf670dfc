/*
 * Reads MockConfig's system-property switch again on every call.
 */
package app.core

/**
 * Whether the session's API providers come from the in-app mock layer; the same setting as
 * [MockConfig], so a release build stays off.
 */
object MockSettings {
    fun isMockEnabled(): Boolean = MockConfig.isMock
}
