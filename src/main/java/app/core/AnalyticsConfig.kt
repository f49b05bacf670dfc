/*
 * Holds the session id that AnalyticsInitializer puts into EventTracker. current() builds a new
 * wrapper on each call, but every wrapper carries the process's one id.
 */
package app.core

import com.garnofen.drive.android.flow.global.GlobalAndroidFlow

/**
 * What every analytics event of this process carries: the event tracking session id.
 */
class AnalyticsConfig(val sessionId: String) {

    companion object {
        /** The config of this process; its session id is made on first read and then kept. */
        @JvmStatic
        fun current(): AnalyticsConfig = AnalyticsConfig(GlobalAndroidFlow.eventTrackingSessionId.value)
    }
}
