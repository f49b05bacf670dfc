/*
 * initUser names the user; logEvent carries code, user id and payload.
 */
package app.core

/**
 * Receives every event that EventTracker dispatches, and the user it belongs to.
 */
interface Envoy {
    fun initUser(s: String)

    fun logEvent(eventCode: String, userId: String, payload: Analytics)
}
