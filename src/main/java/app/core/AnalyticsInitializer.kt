/*
 * Puts the session id under the key session_id, so that later tracked events carry it.
 */
package app.core

/**
 * Puts the config's values into the state that [EventTracker] adds to every event.
 */
object AnalyticsInitializer {
    fun initialize(config: AnalyticsConfig) {
        EventTracker.INSTANCE.putState("session_id", config.sessionId)
    }
}
